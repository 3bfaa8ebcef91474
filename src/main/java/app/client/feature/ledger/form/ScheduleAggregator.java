package app.client.feature.ledger.form;

/**
 * ScheduleAggregator for ScheduleParser.
 */
public class ScheduleAggregator {
}
