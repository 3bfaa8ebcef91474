package app.mobile.data.model.billpay;

import java.io.Serializable;

/**
 * The bill payee data that PayeeHistoryAdapter reads and fills in.
 */
public class BillPayee implements Serializable {

	public String name;

	public String accountNumber;

	public String type;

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
