package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * PaymentData for FilterFragment.
 */
public class PaymentData implements Serializable {

	public String payments;

	public boolean hasMore;

	public String merchants;

	public int count;

	public String payees;

	public String total;

	public String statuses;
}
