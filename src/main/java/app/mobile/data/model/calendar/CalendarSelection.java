package app.mobile.data.model.calendar;

import java.io.Serializable;

/**
 * The calendar selection data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class CalendarSelection implements Serializable {

	/** The kind of calendar the picker is limited to. */
	public String selection;

	/** The calendar's value (for example its allowed dates). */
	public String value;
}
