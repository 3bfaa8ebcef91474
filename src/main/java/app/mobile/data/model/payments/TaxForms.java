package app.mobile.data.model.payments;

import java.io.Serializable;

/**
 * The tax forms data that TaxPaymentReviewBase reads and fills in.
 */
public class TaxForms implements Serializable {

	/** A tax form: its id, its name and the labels of the amounts it splits the payment into (in order). */
	public static class FormType extends app.client.feature.ledger.form.NamedSubType {
		public java.util.List<String> amountLabels = new java.util.ArrayList<>();
	}
}
