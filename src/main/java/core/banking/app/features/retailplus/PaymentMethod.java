package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * The payment method data that FenbeRiaCreatePayment reads and fills in.
 */
public class PaymentMethod implements Serializable {

	public String name;

	public String source;

	public String getType() {
		return null;
	}
}
