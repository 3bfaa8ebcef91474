package app.banking.data.model.accounts;

import java.io.Serializable;

/**
 * Transfer for TransferListAdapter.
 */
public class Transfer implements Serializable {

	private java.math.BigDecimal amount;

	private app.core.model.account.Account accountId;

	private String fallbackName;

	private String title;

	private String description;

	private String date;

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public app.core.model.account.Account getAccountId() {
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
