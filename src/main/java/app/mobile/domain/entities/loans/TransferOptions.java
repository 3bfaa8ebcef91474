package app.mobile.domain.entities.loans;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * The transfer options data that LoanCreateViewModel, LoanHistoryAdapter read and fill in.
 */
public class TransferOptions implements Serializable {

	public java.util.ArrayList<app.mobile.domain.entities.loans.TransferAccount> toAccounts;

	public boolean disabled;

	public java.util.List<app.mobile.domain.entities.loans.TransferAccount> accounts;

	public java.util.List<app.mobile.domain.entities.loans.FieldState> fieldStates;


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

	public static class ValueType {
	}
}
