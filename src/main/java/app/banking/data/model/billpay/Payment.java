package app.banking.data.model.billpay;

import java.io.Serializable;

/**
 * The payment data that BillPayIpayFragment reads and fills in.
 */
public class Payment implements Serializable {

	public boolean cancellable;

	public boolean recurring;

	public boolean nextPayment;

	public String id;
}
