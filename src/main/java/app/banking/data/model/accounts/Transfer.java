/*
 * Plain serializable holder of one transfer row; each getter returns its public field unchanged,
 * so reading the field or the getter gives the same value, and the date stays the string it was
 * set to.
 */
package app.banking.data.model.accounts;

import java.io.Serializable;

/**
 * The transfer data that TransferListAdapter reads and fills in.
 */
public class Transfer implements Serializable {

	public java.math.BigDecimal amount;

	public String accountId;

	public String fallbackName;

	public String title;

	public String description;

	public String date;

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getFallbackName() {
		return fallbackName;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}
}
