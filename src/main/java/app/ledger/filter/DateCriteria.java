/*
 * Serializable holder of three dates and a TransactionFilter date preset; all start null.
 */
package app.ledger.filter;

import java.io.Serializable;
import java.util.Date;

public class DateCriteria implements Serializable {
    public Date startDate;
    public Date endDate;
    public Date modifiedDate;
    public TransactionFilter.DatePreset preset;
}
