/*
 * Serializable holder that adds plain date, date-list and text fields to the inherited calendar
 * info, with no logic of its own.
 */
package platform.core.domain.model.calendar;

import java.io.Serializable;

import java.util.Date;

/**
 * The calendar info data that TaxPaymentCreateActivity reads and fills in.
 */
public class CalendarInfo extends app.core.model.data.calendar.CalendarInfo implements Serializable {

	public java.util.Date defaultDate;

	public java.util.Date initialDate;

	public java.util.Date holidayCutoff;

	/**
	 * No initial value is set, so this stays null until a caller assigns a list.
	 */
	public java.util.List<java.util.Date> excludedDates;

	public java.util.List<java.util.Date> specialDates;

	public java.util.List<String> dateRules;

	public String earliestDateMessage;
}
