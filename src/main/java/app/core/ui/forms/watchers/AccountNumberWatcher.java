package app.core.ui.forms.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortevik.app.norvozo.activity.NorvoZoCreatePayee;

/**
 * When an edited payee's account number changes, empties the confirmation field so the new
 * number has to be confirmed again.
 */
public class AccountNumberWatcher implements TextWatcher {

    public final NorvoZoCreatePayee activity;

    public AccountNumberWatcher(final NorvoZoCreatePayee activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String confirmed = activity.confirmAccountNumberField.getValue();
        if (confirmed != null && !confirmed.isEmpty() && !confirmed.equals(s.toString())) {
            activity.confirmAccountNumberField.setText("");
        }
    }
}
