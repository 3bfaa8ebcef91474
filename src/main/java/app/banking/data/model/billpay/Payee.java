package app.banking.data.model.billpay;

import java.io.Serializable;

/**
 * The payee data that BillPayIpayFragment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;
}
