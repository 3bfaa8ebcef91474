package app.core.widgets.ioform.validation;

import android.view.View;

/**
 * Validator for a form row: {@link #hasNoValue(Object)} is true when the value is in error, {@link #onClick(View)} shows the
 * message when the value fails.
 */
public abstract class ClickListenerBase extends app.mobile.widgets.form.validation.ClickListenerBase implements View.OnClickListener {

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
