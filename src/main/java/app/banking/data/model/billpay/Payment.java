package app.banking.data.model.billpay;

import java.io.Serializable;

/**
 * Payment for BillPayIpayFragment.
 */
public class Payment implements Serializable {

	public boolean cancellable;

	public boolean recurring;

	public String nextPayment;

	public String id;
}
