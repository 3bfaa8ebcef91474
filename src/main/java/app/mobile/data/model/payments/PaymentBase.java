package app.mobile.data.model.payments;

import app.client.feature.ledger.form.FormSubType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A payment shown on a review or submit screen.
 */
public class PaymentBase implements Serializable {

    /** Total amount of the payment. */
    public BigDecimal amount;

    /**
     * A tax payment: the authority and form it is for, the split amounts, the account and card it
     * is paid from, the tax period (month and year) and the due date.
     */
    public static class TaxPayment extends PaymentBase {
        public FormSubType taxAuthority;
        /** The form paid for; a {@link TaxForms.FormType}. */
        public FormSubType formType;
        public FormSubType formSubType;
        /** Amounts per label of the form type; null for a single amount. */
        public List<BigDecimal> amounts;
        public FormSubType fromAccount;
        public Card fromCard;
        /** Tax period month (as {@link java.util.Calendar#MONTH}) and year. */
        public int month;
        public int year;
        public Date dueDate;
    }

    /**
     * A payment card, shown by name and masked number.
     */
    public static class Card implements Serializable {
        public String name;
        public String maskedNumber;

        public String getName() {
            return name;
        }

        public String getMaskedNumber() {
            return maskedNumber;
        }
    }
}
