package app.core.ui.forms.watchers;

import android.text.Editable;

import com.dortevik.app.norvozo.activity.NorvoZoCreatePayee;

import app.calronex.text.TextChangeWatcher;

/**
 * When an edited payee's account number changes, empties the confirmation field so the new
 * number has to be confirmed again.
 */
public class AccountNumberWatcher extends TextChangeWatcher {

    public final NorvoZoCreatePayee activity;

    public AccountNumberWatcher(final NorvoZoCreatePayee activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String confirmed = activity.confirmAccountNumberField.getValue();
        if (confirmed != null && !confirmed.isEmpty() && !confirmed.equals(s.toString())) {
            activity.confirmAccountNumberField.setText("");
        }
    }
}
