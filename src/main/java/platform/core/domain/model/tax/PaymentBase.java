package platform.core.domain.model.tax;

import app.client.feature.ledger.form.FormSubType;
import app.core.model.account.Account;

import java.io.Serializable;
import java.util.Date;

/**
 * A tax payment being created.
 */
public class PaymentBase extends app.mobile.data.model.payments.PaymentBase implements Serializable {

    /**
     * What the tax payment form holds: the jurisdiction, form type and sub type, the amount (and
     * the split amounts when the form type has amount labels), the payer, the account paid from,
     * the tax period, the payment date and whether the user changed that date.
     */
    public static class PaymentFields extends PaymentBase {
        public FormSubType jurisdiction;
        public FormType formType;
        public FormSubType subType;
        public java.util.List<java.math.BigDecimal> subAmounts;
        public FormSubType originatingId;
        public Account fromAccount;
        public Integer periodMonth;
        public Integer periodYear;
        public Date paymentDate;
        public String dateChanged;
    }
}
