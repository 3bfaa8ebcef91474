package app.mobile.widget.form.validation;

import android.view.View;

/**
 * Validator for a form row: {@link #isValid(Object)} is true when the value is acceptable, {@link #onInvalid(View)} shows the
 * message when the value fails.
 */
public abstract class ClickListenerBase extends app.mobile.widgets.form.validation.ClickListenerBase {

    /**
     * @return true when the value is acceptable
     */
    public abstract boolean isValid(Object value);

    @Override
    public boolean validate(Object value) {
        return !isValid(value);
    }

    /**
     * Shows the error on the row's error view.
     */
    public abstract void onInvalid(View view);

    @Override
    public void showError(View view) {
        onInvalid(view);
    }
}
