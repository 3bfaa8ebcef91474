package app.mobile.data.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that TransferHistoryAdapter reads and fills in: one bill payment as the
 * bill pay history lists it. Dates are server dates ("yyyy-MM-dd").
 */
public class Transfer extends app.core.domain.model.billpay.Transfer implements Serializable {

	/** Whether a recurring payment has further payments after the next one. */
	public boolean remainingPayments;

	public boolean hasRemainingPayments() {
		return remainingPayments;
	}

	public boolean recurring;

	public String sentDate;

	public boolean pending;

	public String status;

	public app.core.model.recurrence.Recurrence recurrence;

	public boolean isRecurring() {
		return recurring;
	}

	public String getSentDate() {
		return sentDate;
	}

	public boolean isPending() {
		return pending;
	}

	public String getStatus() {
		return status;
	}

	public app.core.model.recurrence.Recurrence getRecurrence() {
		return recurrence;
	}
}
