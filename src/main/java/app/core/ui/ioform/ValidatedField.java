package app.core.ui.ioform;

import app.calronex.rows.FormField;

/**
 * Holds the error validator type of a validated row.
 */
public final class ValidatedField {

    private ValidatedField() {
    }

    /**
     * A row validator: isViolatedBy checks the value, showError shows the message, isInvalid
     * stops the remaining validators.
     */
    @SuppressWarnings("rawtypes")
    public interface ErrorValidator extends FormField.FieldValidator {
    }
}
