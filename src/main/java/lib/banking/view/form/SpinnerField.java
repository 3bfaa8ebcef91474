package lib.banking.view.form;

import app.calronex.rows.FormField;

/**
 * Holds the rule type of spinner rows.
 */
public final class SpinnerField {

    private SpinnerField() {
    }

    /**
     * A spinner rule: isViolatedBy checks the selection, showError shows the message; a rule that
     * is not advisory stops the remaining rules when it is violated.
     */
    @SuppressWarnings("rawtypes")
    public abstract static class SpinnerMatcher implements FormField.FieldValidator {

        public abstract boolean isAdvisory();

        @Override
        public boolean isInvalid() {
            return !isAdvisory();
        }
    }
}
