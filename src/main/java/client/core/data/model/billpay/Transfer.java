package client.core.data.model.billpay;

import java.io.Serializable;

/**
 * Transfer for BillPayFragment.
 */
public class Transfer implements Serializable {

	private boolean cancelable;

	private String id;

	public boolean isCancelable() {
		return cancelable;
	}

	public String getId() {
		return id;
	}
}
