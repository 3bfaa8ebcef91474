package app.mobile.data.model.billpay;

import java.io.Serializable;

/**
 * Transfer for TransferHistoryAdapter.
 */
public class Transfer implements Serializable {

	private boolean recurring;

	private String payeeName;

	private java.math.BigDecimal amount;

	private String sentDate;

	private boolean pending;

	private String deliveryDate;

	private String status;

	private String recurrence;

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

	public String getRecurrence() {
		return recurrence;
	}
}
