package platform.core.domain.model.tax;

import app.client.feature.ledger.form.FormSubType;

import java.util.List;

/**
 * A tax form a payment can be made for.
 */
public class FormType extends app.mobile.data.model.payments.TaxForms.FormType {

    /**
     * A form type with its choices: the months a period can end in, its sub types and the labels
     * of the amounts it splits into (null when it takes a single amount).
     */
    public static class Details extends FormType {
        public List<Integer> periodMonths;
        public List<FormSubType> subTypes;
        public List<String> subAmountLabels;
    }
}
