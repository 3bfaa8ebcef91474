package app.core.widgets.form.validation;

import android.view.View;

import app.calronex.rows.FormField;

/**
 * Validator for a form row: {@link #isEmpty(Object)} is true when the value is in error, {@link #onError(View)} shows the
 * message when the value fails.
 */
@SuppressWarnings("rawtypes")
public abstract class ClickListenerBase extends FormField.Validator {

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
