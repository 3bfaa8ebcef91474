package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * The payee data that BillPayIpaySubmitPayment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;

	public String accountNumber;

	public String name;

	public String getName() {
		return name;
	}
}
