/*
 * Checks that the loan amount held in the currency widget is greater than zero, and on failure
 * shows the amount error on the field's TextInputLayout.
 */
package app.loans.create;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;
import com.dortevik.app.loans.activity.LoansCreateActivity;

import app.core.service.strings.AppStrings;
import ui.form.widget.CurrencyWidget;
import app.mobile.widgets.form.validation.ClickListenerBase;

import java.math.BigDecimal;

public class AmountRule extends ClickListenerBase {
    public int errorType;
    public final LoansCreateActivity activity;
    public final CurrencyWidget widget;

    @Override
    public boolean validate(Object o) {
        BigDecimal amount = (BigDecimal) o;
        boolean invalid = true;
        errorType = 1;
        // The value is read from the widget, not from the passed object. A zero or negative
        // amount, for example 0.00, leaves invalid true.
        if (widget.getValue().compareTo(BigDecimal.ZERO) > 0) {
            LoansCreateActivity.sendDateFieldOf(activity).getValue();
            invalid = false;
        }
        return invalid;
    }

    /**
     * The view passed in must be a TextInputLayout, or the cast throws.
     */
    @Override
    public void showError(View view) {
        ((TextInputLayout) view).setError(AppStrings.instance.getString(R.string.alias_io_form_amount_error_message_txt));
    }

    public AmountRule(LoansCreateActivity activity, CurrencyWidget widget) {
        this.activity = activity;
        this.widget = widget;
    }
}
