/*
 * Serializable pair of amount bounds; both start at zero.
 */
package app.ledger.filter;

import java.io.Serializable;
import java.math.BigDecimal;

public class AmountRange implements Serializable {
    public BigDecimal min = BigDecimal.ZERO;
    public BigDecimal max = BigDecimal.ZERO;
}
