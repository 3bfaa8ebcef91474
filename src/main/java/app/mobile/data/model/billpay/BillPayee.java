package app.mobile.data.model.billpay;

import java.io.Serializable;

/**
 * BillPayee for PayeeHistoryAdapter.
 */
public class BillPayee implements Serializable {

	private String name;

	private String accountNumber;

	private String type;

	public String getName() {
		return name;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getType() {
		return type;
	}
}
