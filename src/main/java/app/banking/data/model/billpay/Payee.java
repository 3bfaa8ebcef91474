package app.banking.data.model.billpay;

import java.io.Serializable;

/**
 * Payee for BillPayIpayFragment.
 */
public class Payee implements Serializable {

	public String id;
}
