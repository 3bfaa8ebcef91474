package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * The recurring param data that BillPayIpaySubmitPayment reads and fills in.
 */
public class RecurringParam implements Serializable {

	public String key;

	public String label;

	/** One choice of the parameter; it reads as its label. */
	public static class Value implements Serializable {

		public String label;

		@Override
		public String toString() {
			return label;
		}
	}

	public java.util.List<Value> values = new java.util.ArrayList<>();
}
