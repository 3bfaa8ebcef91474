package app.core.data.model.calendar;

import java.io.Serializable;

/**
 * CalendarInfo for RalroVelCreatePayment.
 */
public class CalendarInfo implements Serializable {

	public java.util.Date startDate;

	public java.util.Date endDate;

	public int pickerStyle;

	public int pickerMode;

	public int pickerFlags;

	public String selectableDates;
}
