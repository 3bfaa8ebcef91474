package app.core.data.model.billpay;

import java.io.Serializable;

/**
 * Transfer for BillPayFragment.
 */
public class Transfer implements Serializable {

	private boolean recurring;

	private boolean remainingPayments;

	private String id;

	public boolean isRecurring() {
		return recurring;
	}

	public boolean hasRemainingPayments() {
		return remainingPayments;
	}

	public String getId() {
		return id;
	}
}
