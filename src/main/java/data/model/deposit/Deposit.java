package data.model.deposit;

import java.io.Serializable;

/**
 * Deposit for TransferAdapter.
 */
public class Deposit implements Serializable {

	public app.core.model.account.Account account;

	public String memo;

	public java.math.BigDecimal amount;

	private String description;

	private String date;

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}
}
