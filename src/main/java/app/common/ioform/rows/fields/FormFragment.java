package app.common.ioform.rows.fields;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.calronex.rows.FormField;

/**
 * Form row kept in its own fragment: it holds a value, shows it in a field view and checks it with
 * the validators added to it. A hidden row always counts as valid.
 *
 * @param <T> type of the value
 * @param <V> type of the view that shows the value and its errors
 */
public abstract class FormFragment<T, V extends View> extends e.l.a.j.a.c_2 implements FormField<T, V> {

    public final List<FormField.FieldValidator<T, V>> validators = new ArrayList<>();

    /** An optional row with no value is always valid. */
    public boolean required = true;

    private V fieldView;

    @Override
    public abstract T getValue();

    @Override
    public abstract void setValue(T value);

    /** The view that shows the value; made by createComponentsView on first use. */
    public V getFieldView() {
        if (fieldView == null) {
            fieldView = createComponentsView();
        }
        return fieldView;
    }

    public V createComponentsView() {
        return null;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void addValidator(FormField.FieldValidator<T, V> validator) {
        validators.add(validator);
    }

    /**
     * Each broken validator shows its error. A broken validator that reports itself invalid ends
     * the check at once.
     */
    @Override
    public boolean validate() {
        if (!isShown2() || (!required && getValue() == null)) {
            return true;
        }
        boolean valid = true;
        for (FormField.FieldValidator<T, V> validator : validators) {
            if (validator.isViolatedBy(getValue())) {
                validator.showError(getFieldView());
                valid = false;
                if (validator.isInvalid()) {
                    return false;
                }
            }
        }
        return valid;
    }

    @Override
    public void setVisibility2(int visibility) {
        setWidgetVisibility(visibility);
    }

    /** Shows or hides the row's view. */
    public void setWidgetVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    /** Shows or hides the whole row. */
    public void setRowVisibility(int visibility) {
        setVisibility2(visibility);
    }

    /** Whether the row is on screen. */
    public boolean isRowShown() {
        return isShown2();
    }

    @Override
    public boolean isShown2() {
        return isDisplayed();
    }

    public boolean isDisplayed() {
        return isShown();
    }

    public boolean isShown() {
        return getView() != null && getView().isShown();
    }
}
