package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * The p2p payment data that NorvoZoReviewPayee, NorvoZoReviewPayment, NorvoZoSubmitPayment read and fill in.
 */
public class P2pPayment implements Serializable {

	public static class Details {
	}
}
