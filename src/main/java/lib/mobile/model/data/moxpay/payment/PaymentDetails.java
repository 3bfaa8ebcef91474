package lib.mobile.model.data.moxpay.payment;

import java.io.Serializable;

/**
 * The payment details data that RalroVelCreateAch reads and fills in.
 */
public class PaymentDetails implements Serializable {

	public String payeeName;

	public String accountNumber;

	public String routingNumber;

	public String accountType;

	public String type;

	public String getPayeeName() {
		return payeeName;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getRoutingNumber() {
		return routingNumber;
	}

	public String build() {
		return null;
	}
}
