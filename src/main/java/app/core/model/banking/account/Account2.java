package app.core.model.banking.account;

import java.io.Serializable;

/**
 * Account2 for NorvoZoCreatePayment.
 */
public class Account2 implements Serializable {

	private boolean balance;

	public String checkBalance(boolean shouldCheckBalance) {
		return null;
	}

	public boolean getBalance() {
		return balance;
	}

	public String descriptions;
	public String tcTypes;
}
