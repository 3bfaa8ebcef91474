package app.model.payments;

import java.io.Serializable;

/**
 * Payment for TransferListAdapter.
 */
public class Payment implements Serializable {

	private String payeeName;

	private String accountName;

	private java.math.BigDecimal amount;

	private String date;

	private String note;

	private String status;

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
