/*
 * Validates a confirmation account number field against the account number entered on the
 * create-payment activity, and shows a mismatch message on the field's TextInputLayout when they
 * differ.
 */
package app.c2c.validation;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayment;

import app.core.service.strings.AppStrings;
import app.bank.widget.form.FormValidation;

/**
 * Makes sure that the re-entered account number matches the account number.
 */
public class PaymentAccountNumberValidator implements FormValidation.FieldValidator {
    public final CustomerToCustomerCreatePayment payment;

    public PaymentAccountNumberValidator(CustomerToCustomerCreatePayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean isViolatedBy(final Object value) {
        // A violation occurs when the value differs from the original or is blank. For example,
        // "123" against "124" fails, and a blank entry fails even when it matches. The value must
        // be a String; a non-String original from getValue never equals it.
        String check = (String) value;
        Object original = payment.accountNumberField.getValue();

        return ((!check.equals(original)) || (check.trim().isEmpty()));
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void showError(View field) {
        // The field must be a TextInputLayout, or the cast throws.
        final TextInputLayout layout = (TextInputLayout) field;
        String message = AppStrings.stringResources.getString(R.string.alias_c2c_error_account_numbers_must_match_txt);
        layout.setError(message);
    }
}
