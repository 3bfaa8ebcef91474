package app.mobile.domain.entities.loans;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * TransferOptions for LoanCreateViewModel, LoanHistoryAdapter.
 */
public class TransferOptions implements Serializable {

	public java.util.ArrayList<app.mobile.domain.entities.loans.TransferAccount> toAccounts;

	public boolean disabled;

	public java.util.List<app.mobile.domain.entities.loans.TransferAccount> accounts;

	public java.util.List<app.mobile.domain.entities.loans.FieldState> fieldStates;


	public boolean hasAccountsOfKind(ArrayList<app.mobile.domain.entities.loans.TransferAccount> toAccounts, boolean arg1) {
		return false;
	}

	public static class ValueType {
	}
}
