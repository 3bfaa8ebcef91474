/*
 * Holds one payment's or transfer's data in public fields, each also exposed by a getter that
 * returns the field itself. The class is Serializable, so all its field values are written along
 * with it.
 */
package app.core.model.entities.payees;

import java.io.Serializable;

/**
 * The transfer data that RalteViaCreatePayment reads and fills in.
 */
public class Transfer implements Serializable {

	public String fromAccountNumber;

	public String payeeId;

	public String paymentType;

	/**
	 * The amount is a BigDecimal so that cents are not lost to floating-point rounding.
	 */
	public java.math.BigDecimal amount;

	public app.core.model.recurrence.Recurrence recurrence;

	public java.util.Date date;

	public java.util.Date deliveryDate;

	public String memo;

	public String id;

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

	public java.util.Date getDate() {
		return date;
	}

	public java.util.Date getDeliveryDate() {
		return deliveryDate;
	}

	public String getMemo() {
		return memo;
	}

	public String getId() {
		return id;
	}
}
