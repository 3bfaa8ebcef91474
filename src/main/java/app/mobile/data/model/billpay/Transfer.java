package app.mobile.data.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that TransferHistoryAdapter reads and fills in.
 */
public class Transfer implements Serializable {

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
