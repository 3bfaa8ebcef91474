package app.core.data.model.payment;

import java.io.Serializable;

import java.util.List;

/**
 * PaymentSchedule for RalroVelCreatePayment.
 */
public class PaymentSchedule implements Serializable {

	public app.core.data.model.calendar.CalendarInfo calendarInfo;
}
