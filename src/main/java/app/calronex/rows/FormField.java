package app.calronex.rows;

import android.view.View;

/**
 * A form row that holds a value and can be validated.
 */
public interface FormField<T, ErrorView extends View> {

    /**
     * Fragment-based rows inherit Fragment's getView, which is null until the view exists and
     * after it is destroyed.
     */
    View getView();

    T getValue();

    void setValue(T value);

    /**
     * Sets the field visibility
     */
    void setVisibility2(int visibility);

    /**
     * Determines if the field is visible or not
     */
    boolean isShown2();

    /**
     * Runs validation on value of field
     */
    boolean validate();

    /**
     * Interface to provide procedural abstraction of a function to validate input to a form.
     */
    interface FieldValidator<T, V extends View> {

        boolean isViolatedBy(T value);

        void showError(V errorView);

        /**
         * Consulted only after isViolatedBy returned true; true here makes
         * FormFieldFragment.validate return false at once, skipping the remaining validators.
         */
        boolean isInvalid();
    }
}
