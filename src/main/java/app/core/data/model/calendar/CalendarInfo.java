package app.core.data.model.calendar;

import java.io.Serializable;

/**
 * The calendar info data that RalroVelCreatePayment reads and fills in.
 */
public class CalendarInfo implements Serializable {

	public java.util.Date startDate;

	public java.util.Date endDate;

	public int pickerStyle;

	public int pickerMode;

	public int pickerFlags;

	public java.util.List<String> selectableDates;
}
