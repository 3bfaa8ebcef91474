package app.core.data.model.payment;

import java.io.Serializable;

import java.util.List;

/**
 * The payment schedule data that RalroVelCreatePayment reads and fills in.
 */
public class PaymentSchedule implements Serializable {

	public app.core.data.model.calendar.CalendarInfo calendarInfo;
}
