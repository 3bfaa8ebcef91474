package app.core.widgets.ioform.validation;

import android.view.View;

import app.calronex.rows.FormField;

/**
 * Validator for a form row: {@link #hasNoValue(Object)} is true when the value is in error, {@link #onClick(View)} shows the
 * message when the value fails.
 */
@SuppressWarnings("rawtypes")
public abstract class ClickListenerBase extends FormField.Validator implements View.OnClickListener {

    /**
     * @return true when the value is in error
     */
    public abstract boolean hasNoValue(Object value);

    @Override
    public boolean validate(Object value) {
        return hasNoValue(value);
    }

    /**
     * Shows the error on the row's error view.
     */
    public abstract void onClick(View view);

    @Override
    public void showError(View view) {
        onClick(view);
    }
}
