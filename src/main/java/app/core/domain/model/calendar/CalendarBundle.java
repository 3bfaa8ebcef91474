package app.core.domain.model.calendar;

import java.io.Serializable;

/**
 * The calendar bundle data that BillPayCreateActivity reads and fills in.
 */
public class CalendarBundle implements Serializable {

	public java.util.Date defaultDate;

	public String options;

	public String calendar;
}
