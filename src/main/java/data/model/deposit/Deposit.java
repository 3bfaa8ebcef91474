package data.model.deposit;

import java.io.Serializable;

/**
 * The deposit data that TransferAdapter reads and fills in.
 */
public class Deposit implements Serializable {

	public app.core.model.account.Account account;

	public String memo;

	public java.math.BigDecimal amount;

	public String description;

	public String date;

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}
}
