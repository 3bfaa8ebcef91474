package app.mobile.data.model.calendar;

import java.io.Serializable;

/**
 * The calendar selection data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class CalendarSelection implements Serializable {
}
