package app.model.payments;

import java.io.Serializable;

/**
 * The payee data that PayeeListAdapter reads and fills in.
 */
public class Payee implements Serializable {

	public String name;

	public String subtitle;

	public String accountNumber;

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getAccountNumber() {
		return accountNumber;
	}
}
