package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * The payee account type data that NorvoZoReviewPayee, NorvoZoReviewPayment, NorvoZoSubmitPayee read and fill in.
 */
public class PayeeAccountType implements Serializable {

	public static class Option {
	}
}
