package app.core.model.banking.payment;

import java.io.Serializable;

/**
 * The payment settings data that NorvoZoCreatePayment reads and fills in.
 */
public class PaymentSettings implements Serializable {

	public String features;

	public Object getPayees() {
		return null;
	}
}
