package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * PaymentMethod for FenbeRiaCreatePayment.
 */
public class PaymentMethod implements Serializable {

	public String name;

	public String source;

	public String getType() {
		return null;
	}
}
