package app.mobile.data.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that TransferHistoryAdapter reads and fills in: one bill payment as the
 * bill pay history lists it. Dates are server dates ("yyyy-MM-dd").
 */
public class Transfer implements Serializable {

	public String id;

	/** Whether the payment can still be cancelled. */
	public boolean cancelable;

	/** Whether a recurring payment has further payments after the next one. */
	public boolean remainingPayments;

	public String getId() {
		return id;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public boolean hasRemainingPayments() {
		return remainingPayments;
	}

	public boolean recurring;

	public String payeeName;

	public java.math.BigDecimal amount;

	public String sentDate;

	public boolean pending;

	public String deliveryDate;

	public String status;

	public app.core.model.recurrence.Recurrence recurrence;

	public boolean isRecurring() {
		return recurring;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public String getSentDate() {
		return sentDate;
	}

	public boolean isPending() {
		return pending;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getStatus() {
		return status;
	}

	public app.core.model.recurrence.Recurrence getRecurrence() {
		return recurrence;
	}
}
