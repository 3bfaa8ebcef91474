package app.mobile.data.model.payments;

import java.io.Serializable;

/**
 * TaxForms for TaxPaymentReviewBase.
 */
public class TaxForms implements Serializable {

	public static class FormType {
	}
}
