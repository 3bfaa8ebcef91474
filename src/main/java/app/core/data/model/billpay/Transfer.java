package app.core.data.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that BillPayFragment reads and fills in.
 */
public class Transfer implements Serializable {

	public boolean recurring;

	public boolean remainingPayments;

	public String id;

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
