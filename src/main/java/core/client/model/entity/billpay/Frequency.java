package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * The frequency data that BillPayIpaySubmitPayment reads and fills in.
 */
public class Frequency implements Serializable {

	public String id;

	public String label;
}
