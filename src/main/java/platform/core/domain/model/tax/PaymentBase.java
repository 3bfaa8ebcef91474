package platform.core.domain.model.tax;

import app.client.feature.ledger.form.FormSubType;
import app.core.model.account.Account;

import java.io.Serializable;

/**
 * A tax payment being created.
 */
public class PaymentBase extends app.mobile.data.model.payments.PaymentBase.TaxPayment implements Serializable {

    /**
     * What the tax payment form holds besides the tax payment that the review screens show (the
     * authority, form type and sub type, the amount and its parts, the tax period and the payment
     * date): the payer, the account and whether the user changed the date.
     */
    public static class PaymentFields extends PaymentBase {
        public FormSubType originatingId;
        /** The account paid from; the review shows it by name (fromAccount of the tax payment). */
        public Account fromAccount;
        public String dateChanged;
    }
}
