/*
 * Validates the destination account picked in the loan transfer form against the source account,
 * and records in errorType which check failed so that showError can choose the matching snackbar
 * message.
 */
package app.loans.create;

import android.view.View;
import android.widget.Spinner;

import com.dortevik.DH21377.R;
import com.dortevik.app.loans.activity.LoansCreateActivity;

import app.core.service.strings.AppStrings;
import app.mobile.data.strings.StringProvider;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.domain.entities.loans.TransferAccount;
import app.mobile.widgets.form.validation.ClickListenerBase;

public class AccountPairRule extends ClickListenerBase {
    /**
     * Set by validate to 1 when no destination account is chosen and to 2 when both accounts share
     * an accountId. showError reads it, so validate must run first.
     */
    public int errorType;
    public final LoansCreateActivity activity;
    public final StringProvider strings;

    @Override
    public boolean validate(Object o) {
        TransferAccount toAccount = (TransferAccount) o;

        errorType = 1;
        // If no source account is chosen, only the null check applies. For example, a source and a
        // destination with the same accountId give errorType 2 and a true (error) result.
        TransferAccount fromAccount = activity.fromAccountField.getValue();

        // Error if no to account is selected
        if (toAccount == null) {
            return true;
        }
        // Error if the two accounts are the same
        else if (fromAccount != null && fromAccount.accountId.equals(toAccount.accountId)){
            errorType = 2;
            return true;
        }
        return false;
    }

    @Override
    public void showError(View view) {
        Spinner spinner = (Spinner) view;
        final int errorType = this.errorType;
        Analytics.setError(spinner, null);
        // Error type 2 shows the same-accounts message; every other value shows the generic
        // required-field message.
        activity.showSnackbarMessage(errorType == 2 ?
                ((AppStrings) strings).getString(R.string.alias_loans_createtransfer__errorsameaccounts_txt) :
                ((AppStrings) strings).getString(R.string.alias_io_form_required_field_error_message_txt));
    }

    public AccountPairRule(LoansCreateActivity activity, StringProvider strings) {
        this.activity = activity;
        this.strings = strings;
    }
}
