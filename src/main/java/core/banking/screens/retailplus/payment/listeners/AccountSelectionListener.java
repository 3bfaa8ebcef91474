/*
 * Validation rule for the offset account spinner on the payment creation screen. A value fails
 * only when it is null, and the shared required-field message is then set on that screen's
 * spinner.
 */
package core.banking.screens.retailplus.payment.listeners;

import android.view.View;

import com.dortevik.DH21377.R;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayment;

import app.core.ioform.rows.validation.ClickListenerBase;
import app.core.service.strings.AppStrings;

/**
 * Validates the offset account spinner of a payment: an account must be picked.
 */
public class AccountSelectionListener extends ClickListenerBase {

    public final FenbeRiaCreatePayment screen;


    public AccountSelectionListener(FenbeRiaCreatePayment screen) {
        this.screen = screen;
    }


    @Override
    public boolean isInvalid(Object value) {
        // Any non-null selection passes, and its content is not checked.
        return value == null;
    }


    @Override
    public void showError(View view) {
        screen.accountSpinner.setError(
                AppStrings.StringResources.getString(R.string.alias_io_form_required_field_error_message_txt));
    }
}
