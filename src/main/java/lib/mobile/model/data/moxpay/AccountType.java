package lib.mobile.model.data.moxpay;

import app.core.data.model.p2p.PayeeAccountType;

/**
 * The kinds of bank account an ACH payment can be drawn from. Each carries the option the server
 * knows it by: its code, matched case-insensitively, and the label shown in the spinner.
 */
public enum AccountType implements app.client.feature.ledger.form.FormSubType {
	CHECKING("checking", "Checking"),
	SAVINGS("savings", "Savings");

	public final PayeeAccountType.Option option = new PayeeAccountType.Option();

	AccountType(String code, String label) {
		option.code = code;
		option.label = label;
	}

	@Override
	public String getName() {
		return option.label;
	}

	@Override
	public String toString() {
		return option.label;
	}
}
