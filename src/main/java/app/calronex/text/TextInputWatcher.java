package app.calronex.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error of an input layout as soon as its text is edited.
 */
public class TextInputWatcher implements TextWatcher {

    public final TextInputLayout layout;

    public TextInputWatcher(final TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (layout != null && layout.getError() != null) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
