package app.core.model.banking.payment;

import java.io.Serializable;

/**
 * PaymentData for NorvoZoCreatePayment.
 */
public class PaymentData implements Serializable {

	public static class Builder {
	}
}
