package client.core.data.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that BillPayFragment reads and fills in.
 */
public class Transfer implements Serializable {

	public boolean cancelable;

	public String id;

	public boolean isCancelable() {
		return cancelable;
	}

	public String getId() {
		return id;
	}
}
