package app.mobile.data.model.account;

import java.io.Serializable;

/**
 * An account with the details the account screens show: its dates, display number and
 * whether its transactions can be listed.
 */
public class Account2 extends app.core.model.account.Account implements Serializable {

	public String fromDate;

	public String toDate;

	public String formattedNumber;

	public boolean transactionsEnabled;


	public boolean pendingRefresh;

	public java.util.List<app.core.model.recurrence.Description> descriptions;
	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> endTypes;
	public String type;
	public java.util.List<app.core.model.recurrence.Description> frequencies;
	public boolean personalizable;
	public String balances;
	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> tcTypes;
	public boolean achEligible;
	public boolean wireEligible;
	public boolean internationalWireEligible;
	public java.math.BigDecimal availableBalance;

	/** @return whether an amount sent from this account is held against its balance */
	public boolean checkBalance(boolean checkBalance) {
		return shouldCheckBalance(checkBalance);
	}

	public java.math.BigDecimal getAvailableBalance() {
		return availableBalance;
	}
}
