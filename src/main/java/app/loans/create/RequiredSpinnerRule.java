/*
 * Requires a transfer type to be chosen in the form's spinner, and reports a missing one through
 * the activity's snackbar.
 */
package app.loans.create;

import android.view.View;
import android.widget.Spinner;

import com.dortevik.DH21377.R;
import com.dortevik.app.loans.activity.LoansCreateActivity;

import app.core.service.strings.AppStrings;
import app.mobile.data.strings.StringProvider;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.domain.entities.loans.TransferType;
import app.mobile.widgets.form.validation.ClickListenerBase;

public class RequiredSpinnerRule extends ClickListenerBase {
    /**
     * Always 1 after validate, since this rule has a single failure case.
     */
    public int errorType;
    public final LoansCreateActivity activity;
    public final StringProvider strings;

    @Override
    public boolean validate(Object o) {
        // Null, meaning nothing was chosen, is the only failing value.
        TransferType type = (TransferType) o;
        errorType = 1;

        // Error if no transfer type is selected
        return type == null;
    }

    @Override
    public void showError(View view) {
        Analytics.setError((Spinner) view, null);
        // The strings provider must be an AppStrings instance, because it is cast before the
        // message lookup.
        activity.showSnackbarMessage(((AppStrings) strings).getString(R.string.alias_io_form_required_field_error_message_txt));
    }

    public RequiredSpinnerRule(LoansCreateActivity activity, StringProvider strings) {
        this.activity = activity;
        this.strings = strings;
    }
}
