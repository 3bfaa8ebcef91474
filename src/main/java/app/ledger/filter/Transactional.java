/*
 * Read-only view of a record, used by TransactionFilter.matches to test its type, status, amount,
 * balance and date.
 */
package app.ledger.filter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public interface Transactional extends Serializable {
    Calendar getDate();
    Object getStatus();
    Object getType();
    BigDecimal getAmount();
    BigDecimal getBalance();
}
