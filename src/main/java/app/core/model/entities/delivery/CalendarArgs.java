package app.core.model.entities.delivery;

import java.io.Serializable;

/**
 * CalendarArgs for RalteViaCreatePayment.
 */
public class CalendarArgs implements Serializable {

	public String defaultDate;

	public String recurrence;

	public java.util.Date selectedDate;
}
