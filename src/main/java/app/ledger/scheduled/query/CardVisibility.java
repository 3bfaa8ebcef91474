/*
 * Flags read by ScheduleGroup.filterForVisibility to keep CARD-typed from or to accounts visible.
 */
package app.ledger.scheduled.query;

public class CardVisibility {
    public boolean showTo;
    public boolean showFrom;
}
