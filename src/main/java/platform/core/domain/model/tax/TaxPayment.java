package platform.core.domain.model.tax;

import java.io.Serializable;

/**
 * The tax payment data that TaxPaymentReviewActivity reads and fills in.
 */
public class TaxPayment implements Serializable {

	public static String Action;

	public static class Details {
	}
}
