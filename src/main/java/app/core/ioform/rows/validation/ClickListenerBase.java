package app.core.ioform.rows.validation;

/**
 * Validator for a form row: {@link #isInvalid(Object)} is true when the value is in error, showError shows the
 * message when the value fails.
 */
public abstract class ClickListenerBase extends app.mobile.widgets.form.validation.ClickListenerBase {

    /**
     * @return true when the value is in error
     */
    public abstract boolean isInvalid(Object value);

    @Override
    public boolean validate(Object value) {
        return isInvalid(value);
    }
}
