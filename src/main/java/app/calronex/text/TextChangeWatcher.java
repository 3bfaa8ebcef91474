package app.calronex.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing on any change; a subclass overrides the change it acts on.
 */
public class TextChangeWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
