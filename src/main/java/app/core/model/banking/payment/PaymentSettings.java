package app.core.model.banking.payment;

import java.io.Serializable;

/**
 * PaymentSettings for NorvoZoCreatePayment.
 */
public class PaymentSettings implements Serializable {

	public String features;

	public Object getPayees() {
		return null;
	}
}
