/*
 * Rejects payment amounts that are missing, zero or negative, or larger than the funds of the
 * account selected in the payment activity's from-account spinner.
 */
package app.c2c.validation;

import com.dortevik.DH21377.R;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayment;

import app.core.service.strings.AppStrings;
import ui.form.widget.CurrencyWidget;

import java.math.BigDecimal;

/**
 * Field Validation for an amount field.
 */
public class PaymentAmountValidator extends CurrencyWidget.AmountErrorRule {

    public final CustomerToCustomerCreatePayment payment;

    /**
     * Constructor for this amount validation
     *
     * @param payment The payment activity that provides the selected
     *                from account and its balances.
     */
    public PaymentAmountValidator(final CustomerToCustomerCreatePayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean isViolatedBy(final BigDecimal value) {

        // A missing or non-positive amount is always a violation.
        boolean result = true;
        final BigDecimal amount = (BigDecimal) value;

        // Only a positive amount can pass, and then only if the selected account's funds cover it.
        if ((amount != null) && (amount.compareTo(BigDecimal.ZERO) > 0)) {

            result = false;

            // The available balance is preferred. When no account is selected or it has no
            // available balance, the check falls back to getBalance().amount. For example,
            // available 50 with amount 60 is a violation, while available null, balance 100 and
            // amount 60 passes. With no account selected at all, no comparison is made and a
            // positive amount passes.
            if ((this.payment.fromAccountSpinner.getValue() != null) && (this.payment.fromAccountSpinner.getValue().getAvailableBalance() != null)) {

                // The insufficient-funds message is set for every positive amount, whether or not
                // it ends up a violation; non-positive amounts leave the message as it was.
                this.message = AppStrings.stringResources.getString(R.string.alias_p2p_insufficient_funds_txt);

                if ((this.payment.fromAccountSpinner.getValue() != null) && (this.payment.fromAccountSpinner.getValue().getAvailableBalance() != null)) {
                    if (amount.compareTo(this.payment.fromAccountSpinner.getValue().getAvailableBalance()) > 0) {
                        result = true;
                    }
                }
            } else {

                this.message = AppStrings.stringResources.getString(R.string.alias_p2p_insufficient_funds_txt);

                if ((this.payment.fromAccountSpinner.getValue() != null) && (this.payment.fromAccountSpinner.getValue().getBalance() != null)) {
                    if (amount.compareTo(this.payment.fromAccountSpinner.getValue().getBalance().amount) > 0) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
