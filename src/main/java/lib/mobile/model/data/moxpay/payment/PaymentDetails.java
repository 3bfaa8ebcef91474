package lib.mobile.model.data.moxpay.payment;

import app.core.domain.model.moxpay.Payment;

/**
 * A merchant payment being filled in; the ACH screen adds the bank account to it before it is
 * built and submitted.
 */
public class PaymentDetails extends Payment {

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

	/** @return the finished payment, a copy of the values filled in so far */
	public Payment build() {
		final Payment payment = new Payment();
		copyTo(payment);
		return payment;
	}
}
