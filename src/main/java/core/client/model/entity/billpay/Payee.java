package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * Payee for BillPayIpaySubmitPayment.
 */
public class Payee implements Serializable {

	public String id;

	public String accountNumber;

	private String name;

	public String getName() {
		return name;
	}
}
