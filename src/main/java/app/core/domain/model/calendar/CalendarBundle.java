package app.core.domain.model.calendar;

import java.io.Serializable;

/**
 * CalendarBundle for BillPayCreateActivity.
 */
public class CalendarBundle implements Serializable {

	public String defaultDate;

	public String options;

	public String calendar;
}
