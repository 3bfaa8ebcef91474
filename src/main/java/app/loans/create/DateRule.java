/*
 * Validates the send date in the loan transfer form. It fails when no date is picked, or when both
 * accounts are chosen while the activity's date info reports that it is not closed.
 */
package app.loans.create;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;
import com.dortevik.app.loans.activity.LoansCreateActivity;
import com.dortevik.widgets.calronex.button.DateComponent;

import app.core.service.strings.AppStrings;
import app.mobile.widgets.form.validation.ClickListenerBase;

import java.io.Serializable;
import java.util.Date;

public class DateRule extends ClickListenerBase {
    public final LoansCreateActivity activity;
    public final DateComponent component;

    /**
     * 0 means valid, 1 means no date is selected and 2 means no transfer options. It is reset at
     * the start of each validate call, so a value from an earlier run never survives.
     */
    public int errorType = 0;

    @Override
    public boolean validate(Object o) {
        Date date = (Date) o;
        Serializable serial = component.getValue();
        errorType = 0;
        if (serial == null) {
            // Error if we don't have a selected date
            errorType = 1;
        } else if (activity.fromAccountField.getValue() != null &&
                activity.toAccountField.getValue() != null && !activity.dateInfo.isClosed()) {
            // Error if both accounts are chosen and the date info isn't closed
            errorType = 2;
        }

        return errorType != 0;
    }

    @Override
    public void showError(View v) {
        TextInputLayout layout = (TextInputLayout) v;

        // Only case 2 goes to a snackbar; a missing date is handled through the date component's
        // own error text instead.
        if (errorType == 2) { // No transfer options error
            activity.showSnackbarMessage(AppStrings.instance.getString(R.string.alias_loanstransfer_no_options_error_txt));
        } else {
            component.setErrorText("");
        }
    }

    public DateRule(LoansCreateActivity activity, DateComponent component) {
        this.activity = activity;
        this.component = component;
    }
}
