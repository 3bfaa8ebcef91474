package platform.core.domain.model.tax;

import java.io.Serializable;

/**
 * TaxPayment for TaxPaymentReviewActivity.
 */
public class TaxPayment implements Serializable {

	public static String Action;

	public static class Details {
	}
}
