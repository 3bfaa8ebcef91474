package lib.mobile.model.data.moxpay;

import java.io.Serializable;

/**
 * PaymentData for RalroVelCreateAch, RalroVelMerchantFragment.
 */
public class PaymentData implements Serializable {

	public String pendingPayment;

	public boolean favoritesEnabled;

	public String merchants;

	public void reset() {
	}
}
