package app.mobile.data.model.payments;

import java.io.Serializable;

/**
 * The tax forms data that TaxPaymentReviewBase reads and fills in.
 */
public class TaxForms implements Serializable {

	public static class FormType {
	}
}
