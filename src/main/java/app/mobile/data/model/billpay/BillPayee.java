package app.mobile.data.model.billpay;

import app.core.model.account.Account;

/**
 * A bill payee as the payee list shows it: an account to pay to (its id, name and account number
 * are the account's) with the payee type. PayeeHistoryAdapter reads it.
 */
public class BillPayee extends app.core.model.entities.payees.Payee {

	public String type;

	public String getType() {
		return type;
	}
}
