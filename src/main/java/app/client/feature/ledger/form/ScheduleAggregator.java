package app.client.feature.ledger.form;

/**
 * The schedule aggregator data that ScheduleParser reads and fills in.
 */
public class ScheduleAggregator {
}
