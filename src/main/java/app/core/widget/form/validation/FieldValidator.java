package app.core.widget.form.validation;

import android.view.View;

import app.calronex.rows.FormField;

/**
 * Validator for a form row: {@link #hasError(Object)} is true when the value is in error,
 * {@link #showError(View)} shows the message when it is.
 */
@SuppressWarnings("rawtypes")
public abstract class FieldValidator extends FormField.Validator {

    /**
     * @return true when the value is in error
     */
    public abstract boolean hasError(Object value);

    @Override
    public boolean validate(Object value) {
        return hasError(value);
    }

    @Override
    public abstract void showError(View view);
}
