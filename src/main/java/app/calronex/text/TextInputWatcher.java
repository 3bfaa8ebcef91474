package app.calronex.text;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error of an input layout as soon as its text is edited.
 */
public class TextInputWatcher extends TextChangeWatcher {

    public final TextInputLayout layout;

    public TextInputWatcher(final TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (layout != null && layout.getError() != null) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        }
    }
}
