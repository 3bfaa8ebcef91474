package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * P2pPayment for NorvoZoReviewPayee, NorvoZoReviewPayment, NorvoZoSubmitPayment.
 */
public class P2pPayment implements Serializable {

	public static class Details {
	}
}
