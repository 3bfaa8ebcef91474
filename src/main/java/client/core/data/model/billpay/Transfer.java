package client.core.data.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that BillPayFragment reads and fills in; the history list shows it as the
 * transfer it is.
 */
public class Transfer extends app.banking.data.model.accounts.Transfer implements Serializable {

	public boolean cancelable;

	public String id;

	public boolean isCancelable() {
		return cancelable;
	}

	public String getId() {
		return id;
	}
}
