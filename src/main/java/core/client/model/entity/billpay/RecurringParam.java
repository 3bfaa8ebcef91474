package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * The recurring param data that BillPayIpaySubmitPayment reads and fills in.
 */
public class RecurringParam implements Serializable {

	public String key;

	public String label;

	public String values;
}
