package app.core.form.rows;

import app.calronex.rows.FormField;

/**
 * Holds the validator type that form rows accept.
 */
public final class FormValidation {

    private FormValidation() {
    }

    /**
     * A row validator: isViolatedBy checks the value, showError shows the message, and
     * isWarningOnly returning true stops the remaining validators.
     */
    @SuppressWarnings("rawtypes")
    public abstract static class FieldValidator implements FormField.FieldValidator {

        public abstract boolean isWarningOnly();

        @Override
        public boolean isInvalid() {
            return isWarningOnly();
        }
    }
}
