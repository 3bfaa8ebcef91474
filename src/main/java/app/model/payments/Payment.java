/*
 * Plain record of one payment whose public fields callers set directly. Each getter returns its
 * field unchanged, so any of them may be null until set; amount is a BigDecimal, which keeps cents
 * exact.
 */
package app.model.payments;

import java.io.Serializable;

/**
 * The payment data that TransferListAdapter reads and fills in.
 */
public class Payment implements Serializable {

	public String payeeName;

	public String accountName;

	public java.math.BigDecimal amount;

	public String date;

	public String note;

	public String status;

	public String getPayeeName() {
		return payeeName;
	}

	public String getAccountName() {
		return accountName;
	}

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getNote() {
		return note;
	}

	public String getStatus() {
		return status;
	}
}
