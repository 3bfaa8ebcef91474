package app.data.model.a2a;

import java.io.Serializable;

/**
 * The external transfer data that AccountToAccountFragment reads and fills in.
 */
public class ExternalTransfer implements Serializable {

	public boolean pending;

	public String fromAccountId;

	public String toAccountId;

	public String fromAccountNickname;

	public String fromAccountNumber;

	public String fromAccountName;

	public String fromAccountType;

	public String toAccountNickname;

	public String toAccountNumber;

	public String toAccountName;

	public String toAccountType;

	public app.data.model.a2a.AccountDisplayItem fromAccount;

	public app.data.model.a2a.AccountDisplayItem toAccount;

	public String id;

	public java.math.BigDecimal amount;

	/** The send date, yyyy-MM-dd. */
	public String date;

	public String status;

	/** @return the amount, the accounts, the date and the status, as the history list shows them */
	@Override
	public String toString() {
		return amount + " " + fromAccountName + " > " + toAccountName + " " + date + " " + status;
	}
}
