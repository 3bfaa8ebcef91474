package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * PayeeAccountType for NorvoZoReviewPayee, NorvoZoReviewPayment, NorvoZoSubmitPayee.
 */
public class PayeeAccountType implements Serializable {

	public static class Option {
	}
}
