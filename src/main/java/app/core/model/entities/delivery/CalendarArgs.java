package app.core.model.entities.delivery;

import java.io.Serializable;

/**
 * The calendar args data that RalteViaCreatePayment reads and fills in.
 */
public class CalendarArgs implements Serializable {

	public java.util.Date defaultDate;

	public String recurrence;

	public java.util.Date selectedDate;
}
