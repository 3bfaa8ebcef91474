package app.core.model.banking.payment;

import java.io.Serializable;

/**
 * The payment data that NorvoZoCreatePayment reads and fills in.
 */
public class PaymentData extends app.core.data.model.p2p.P2pPayment implements Serializable {

	public static class Builder {
	}
}
