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
     * True when the field holds a value.
     */
    default boolean hasValue() {
        return getValue() != null;
    }

    /**
     * Same as {@link #setVisibility2(int)}.
     */
    default void setVisibility(int visibility) {
        setVisibility2(visibility);
    }

    /**
     * Validator written as a single check: {@link #validate(Object)} returns true when the value
     * is in error. It shows no message unless a subclass overrides showError, and never stops the
     * remaining validators.
     */
    abstract class Validator<T, V extends View> implements FieldValidator<T, V> {

        public abstract boolean validate(T value);

        @Override
        public boolean isViolatedBy(T value) {
            return validate(value);
        }

        @Override
        public void showError(V errorView) {
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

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
