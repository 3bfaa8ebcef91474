package app.core.ui.ioform.validation;

import app.calronex.rows.FormField;

/**
 * Row validator base: subclasses give isViolatedBy and showError; it never stops the remaining
 * validators.
 */
@SuppressWarnings("rawtypes")
public abstract class ValidatorBase implements FormField.FieldValidator {

    @Override
    public boolean isInvalid() {
        return false;
    }
}
