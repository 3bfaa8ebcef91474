package lib.mobile.model.data.moxpay;

import java.io.Serializable;

/**
 * The payment data that RalroVelCreateAch, RalroVelMerchantFragment read and fill in.
 */
public class PaymentData implements Serializable {

	public lib.mobile.model.data.moxpay.payment.PaymentDetails pendingPayment;

	public boolean favoritesEnabled;

	public java.util.List<lib.mobile.model.data.moxpay.Merchant> merchants;

	/** Forgets the loaded lists and the pending payment. */
	public void reset() {
		pendingPayment = null;
		merchants = null;
		payments = null;
		customers = null;
		count = 0;
		hasMore = false;
	}

	public String bankName;
	public String bankRoutingNumber;

	public boolean singleMerchant;
	public java.util.List payments;
	public boolean hasMore;
	public java.util.List customers;
	public int count;
	public String payees;
	public String total;
	/** The payment statuses the filter can pick from. */
	public java.util.List<String> statuses = new java.util.ArrayList<>();

	public boolean hasCustomers() {
		return customers != null && !customers.isEmpty();
	}
}
