package app.mobile.data.model.calendar;

import java.io.Serializable;

/**
 * CalendarSelection for MelneLixPayCreateRuleActivity.
 */
public class CalendarSelection implements Serializable {
}
