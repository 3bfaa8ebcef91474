package app.calronex.rows.validation;

import android.view.View;

import app.calronex.rows.FormField;

/**
 * Validator for a form row: {@link #hasError(Object)} is true when the value is in error, {@link #showError(View)} shows the
 * message when the value fails.
 */
@SuppressWarnings("rawtypes")
public abstract class ClickListenerBase extends FormField.Validator {

    /**
     * @return true when the value is in error
     */
    public abstract boolean hasError(Object value);

    @Override
    public boolean validate(Object value) {
        return hasError(value);
    }

    /**
     * Shows the error on the row's error view.
     */
    @Override
    public abstract void showError(View view);
}
