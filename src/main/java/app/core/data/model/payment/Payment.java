package app.core.data.model.payment;

import java.io.Serializable;

/**
 * The payment data that RalroVelCreatePayment reads and fills in.
 */
public class Payment implements Serializable {

	public String invoiceNumber;

	public app.core.data.model.payment.PaymentType type;

	public String typeName;

	public java.math.BigDecimal amount;

	public java.util.Date date;

	public app.core.model.recurrence.Recurrence recurrence;

	public String note;

	public app.core.data.model.payment.Payment.Builder toBuilder() {
		return null;
	}

	public static Builder builder() {
		return null;
	}

	public static class Builder {
	}
}
