/*
 * Holds a calendar's date bounds, its primary date range and its lists of holidays, blackout dates
 * and disabled days, all null until set.
 */
package app.core.model.data.calendar;

import java.io.Serializable;

import java.util.Date;

/**
 * The calendar info data that FenbeRiaCreateBatchPayment reads and fills in.
 */
public class CalendarInfo implements Serializable {

	public java.util.Date startDate;

	public java.util.Date minDate;

	public java.util.Date maxDate;

	public java.util.Date primaryStartDate;

	public java.util.Date primaryEndDate;

	public java.util.List<java.util.Date> holidays;

	public java.util.List<java.util.Date> blackoutDates;

	public java.util.List<Integer> disabledDays;
}
