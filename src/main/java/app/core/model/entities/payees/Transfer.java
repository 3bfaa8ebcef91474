package app.core.model.entities.payees;

import java.io.Serializable;

/**
 * Transfer for RalteViaCreatePayment.
 */
public class Transfer implements Serializable {

	private String fromAccountNumber;

	private String payeeId;

	private String paymentType;

	private java.math.BigDecimal amount;

	private app.core.model.recurrence.Recurrence recurrence;

	private String date;

	private String deliveryDate;

	private String memo;

	private String id;

	public String getFromAccountNumber() {
		return fromAccountNumber;
	}

	public String getPayeeId() {
		return payeeId;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public app.core.model.recurrence.Recurrence getRecurrence() {
		return recurrence;
	}

	public String getDate() {
		return date;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getMemo() {
		return memo;
	}

	public String getId() {
		return id;
	}
}
