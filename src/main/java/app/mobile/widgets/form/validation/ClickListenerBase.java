package app.mobile.widgets.form.validation;

import android.view.View;

import app.calronex.rows.FormField;

/**
 * Validator for a form row: {@link #validate(Object)} is true when the value is in error,
 * {@link #showError(View)} shows the message when the value fails. The form rows' other
 * validators ({@code ClickListenerBase} of their packages) name these two under their own names.
 */
@SuppressWarnings("rawtypes")
public abstract class ClickListenerBase extends FormField.Validator {

    @Override
    public abstract boolean validate(Object value);

    /**
     * Shows the error on the row's error view.
     */
    @Override
    public abstract void showError(View view);
}
