package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * PaymentSettings for FenbeRiaCreatePayment.
 */
public class PaymentSettings implements Serializable {

	public java.util.List<java.util.Currency> currencies;
}
