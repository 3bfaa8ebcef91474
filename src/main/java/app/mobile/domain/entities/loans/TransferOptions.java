package app.mobile.domain.entities.loans;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * The transfer options data that LoanCreateViewModel, LoanHistoryAdapter read and fill in.
 */
public class TransferOptions implements Serializable {

	public java.util.ArrayList<app.mobile.domain.entities.loans.TransferAccount> toAccounts = new ArrayList<>();

	public boolean disabled;

	public java.util.List<app.mobile.domain.entities.loans.TransferAccount> accounts;

	public java.util.List<app.mobile.domain.entities.loans.FieldState> fieldStates = new ArrayList<>();


	/** @return whether any of the accounts is external (or internal, for false) */
	public boolean hasAccountsOfKind(ArrayList<app.mobile.domain.entities.loans.TransferAccount> toAccounts, boolean external) {
		if (toAccounts != null) {
			for (app.mobile.domain.entities.loans.TransferAccount account : toAccounts) {
				if (account.external == external) {
					return true;
				}
			}
		}
		return false;
	}

	/** How a transfer type gives its value; the order is the one the loan form groups by. */
	public enum ValueType {
		amount, principal_only, interest_only, percent_of_balance, current_payment, payoff,
		minimum_payment, statement_balance, past_due, regular_payment, escrow_only, additional_principal;

		/** Whether the value type may be offered. */
		public boolean enabled = true;
	}
}
