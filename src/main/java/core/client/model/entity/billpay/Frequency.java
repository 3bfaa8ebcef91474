package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * Frequency for BillPayIpaySubmitPayment.
 */
public class Frequency implements Serializable {

	public String id;

	public String label;
}
