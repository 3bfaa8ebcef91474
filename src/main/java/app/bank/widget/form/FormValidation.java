package app.bank.widget.form;

import app.calronex.rows.FormField;

/**
 * Holds the validator type that form rows accept.
 */
public final class FormValidation {

    private FormValidation() {
    }

    /**
     * A row validator: isViolatedBy checks the value, showError shows the message, isInvalid
     * stops the remaining validators.
     */
    @SuppressWarnings("rawtypes")
    public interface FieldValidator extends FormField.FieldValidator {
    }
}
