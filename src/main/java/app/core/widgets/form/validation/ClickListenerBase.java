package app.core.widgets.form.validation;

import android.view.View;

/**
 * Validator for a form row: {@link #isEmpty(Object)} is true when the value is in error, {@link #onError(View)} shows the
 * message when the value fails.
 */
public abstract class ClickListenerBase extends app.mobile.widgets.form.validation.ClickListenerBase {

    /**
     * @return true when the value is in error
     */
    public abstract boolean isEmpty(Object value);

    @Override
    public boolean validate(Object value) {
        return isEmpty(value);
    }

    /**
     * Shows the error on the row's error view.
     */
    public abstract void onError(View view);

    @Override
    public void showError(View view) {
        onError(view);
    }
}
