package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * RecurringParam for BillPayIpaySubmitPayment.
 */
public class RecurringParam implements Serializable {

	public String key;

	public String label;

	public String values;
}
