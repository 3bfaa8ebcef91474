package app.model.payments;

import java.io.Serializable;

/**
 * Payee for PayeeListAdapter.
 */
public class Payee implements Serializable {

	private String name;

	private String subtitle;

	private String accountNumber;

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
