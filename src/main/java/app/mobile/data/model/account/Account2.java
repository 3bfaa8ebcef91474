package app.mobile.data.model.account;

import java.io.Serializable;

/**
 * An account with the details the account screens show: its dates, display number and
 * whether its transactions can be listed.
 */
public class Account2 extends app.core.domain.model.billpay.SourceAccount implements Serializable {

	public java.util.Calendar fromDate;

	public java.util.Calendar toDate;

	public String formattedNumber;

	public boolean transactionsEnabled;


	public boolean pendingRefresh;

	public java.util.List<app.core.model.recurrence.Description> descriptions = new java.util.ArrayList<>();
	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> endTypes = new java.util.ArrayList<>();
	public String type;
	public java.util.List<app.core.model.recurrence.Description> frequencies;
	public boolean personalizable;
	public Balances balances;
	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> tcTypes = new java.util.ArrayList<>();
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

	/** The account's current and available balances as the server sent them; either may be null. */
	public static class Balances implements Serializable {
		public LabeledBalance current;
		public LabeledBalance available;
	}

	/** A balance amount with the name of the string resource that labels it. */
	public static class LabeledBalance implements Serializable {
		public java.math.BigDecimal amount;
		public String label;

		/** @return the id of the label's string resource, 0 when the app has none of that name */
		public int getLabel(android.content.Context context) {
			return context.getResources().getIdentifier(label, "string", context.getPackageName());
		}
	}
}
