/*
 * Holds transaction filter settings and tests records against them. Four enable flags switch on
 * the type, status, amount and date checks. matches applies those checks to a Transactional in
 * that order and returns false at the first one that fails. The reset methods move the from and to
 * calendars to windows that end now. copy builds a filter whose sets and calendars are separate
 * from this one.
 */
package app.ledger.filter;

import app.login.Accumulator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class TransactionFilter implements Serializable {
    public final Accumulator calculator = new Accumulator();
    public boolean typeFilterEnabled;
    public boolean statusFilterEnabled;
    public boolean dateFilterEnabled;
    public boolean amountFilterEnabled;
    /**
     * Membership uses a HashSet, so a record matches only if getType or getStatus returns an
     * element equal under equals and hashCode; an enabled check with an empty set rejects every
     * record.
     */
    public final Set<Object> types = new HashSet<>();
    public final Set<Object> statuses = new HashSet<>();
    public Calendar fromDate = Calendar.getInstance();
    public Calendar toDate = Calendar.getInstance();
    /**
     * With the 0.00 defaults, enabling the amount check without setting bounds rejects any
     * non-zero amount or balance; compareTo ignores scale, so both 0 and 0.00 pass.
     */
    public BigDecimal minAmount = new BigDecimal("0.00");
    public BigDecimal maxAmount = new BigDecimal("0.00");
    public DatePreset datePreset = DatePreset.SPECIFIC_DATE;

    /**
     * The new sets hold the same elements, the BigDecimals are shared because they are immutable,
     * and the calendars are cloned, so changing the copy's dates leaves this filter unchanged. A
     * null datePreset makes the switch throw NullPointerException.
     */
    public TransactionFilter copy() {
        final TransactionFilter copy = new TransactionFilter();
        copy.amountFilterEnabled  = amountFilterEnabled;
        copy.dateFilterEnabled    = dateFilterEnabled;
        copy.statusFilterEnabled  = statusFilterEnabled;
        copy.typeFilterEnabled    = typeFilterEnabled;
        for (Object type : types) {
            copy.types.add(type);
        }
        for (Object status : statuses) {
            copy.statuses.add(status);
        }
        copy.minAmount = minAmount;
        copy.maxAmount = maxAmount;
        switch (datePreset) {
            case LAST_07_DAYS:
                copy.datePreset = DatePreset.LAST_07_DAYS;
                break;
            case LAST_14_DAYS:
                copy.datePreset = DatePreset.LAST_14_DAYS;
                break;
            case DATE_RANGE:
                copy.datePreset = DatePreset.DATE_RANGE;
                break;
            case MONTH_TO_DATE:
                copy.datePreset = DatePreset.MONTH_TO_DATE;
                break;
            case SPECIFIC_DATE:
                copy.datePreset = DatePreset.SPECIFIC_DATE;
                break;
        }
        copy.fromDate = (Calendar)fromDate.clone();
        copy.toDate   = (Calendar)toDate.clone();
        return copy;
    }

    /**
     * Amount and balance are each tested against the same min and max, and either one outside that
     * range rejects the record.
     */
    public boolean matches(Transactional transactional) {
        if (typeFilterEnabled && (!types.contains(transactional.getType()))) {
            return false;
        } else if (statusFilterEnabled && (!statuses.contains(transactional.getStatus()))) {
            return false;
        } else if (amountFilterEnabled &&
                ((transactional.getAmount() != null &&
                        (transactional.getAmount().compareTo(minAmount) < 0 ||
                         transactional.getAmount().compareTo(maxAmount) > 0)) ||
                 (transactional.getBalance() != null &&
                        (transactional.getBalance().compareTo(minAmount) < 0 ||
                         transactional.getBalance().compareTo(maxAmount) > 0)))) {
            // If amount or balance is null, ignore it and pass it through.
            return false;
        } else {
            // A null date passes; otherwise both bounds count as inside, under
            // calculator.compare's ordering.
            return !dateFilterEnabled ||
                    transactional.getDate() == null ||
                    (calculator.compare(transactional.getDate(), fromDate) >= 0 &&
                            calculator.compare(transactional.getDate(), toDate) <= 0);
        }
    }

    public boolean isFiltered() {
        return typeFilterEnabled || statusFilterEnabled || dateFilterEnabled || amountFilterEnabled;
    }

    /**
     * toDate becomes now and fromDate keeps now's clock time but moves to day 1: on the 20th at
     * 15:30 the window runs from the 1st at 15:30. Neither datePreset nor dateFilterEnabled
     * changes.
     */
    public void resetToMonthToDate() {
        toDate = Calendar.getInstance();
        fromDate.setTime(toDate.getTime());
        fromDate.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void resetToLast14Days() {
        toDate = Calendar.getInstance();
        fromDate.setTime(toDate.getTime());
        // Going back 13 days spans 14 days counting today, so from the 20th this gives the 7th.
        fromDate.add(Calendar.DATE, -13);
    }

    public void resetToLast07Days() {
        toDate = Calendar.getInstance();
        fromDate.setTime(toDate.getTime());
        // Going back 6 days spans 7 days counting today, so from the 20th this gives the 14th.
        fromDate.add(Calendar.DATE, -6);
    }

    public enum DatePreset {
        LAST_07_DAYS,
        LAST_14_DAYS,
        MONTH_TO_DATE,
        SPECIFIC_DATE,
        DATE_RANGE
    }
}
