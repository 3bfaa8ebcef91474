package core.banking.app.features.accounts;

import java.io.Serializable;

/**
 * Account2 for FenbeRiaCreatePayment.
 */
public class Account2 implements Serializable {

	public boolean achEligible;

	public boolean wireEligible;

	public boolean internationalWireEligible;

	public String number;

	public String name;

	private boolean availableBalance;

	public boolean getAvailableBalance() {
		return availableBalance;
	}
}
