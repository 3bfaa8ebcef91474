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

    /** Puts the label stored in the arguments ("label_text") back on the row's label view. */
    public void setUp() {
        final View root = getView();
        if (root == null || getArguments() == null || !getArguments().containsKey("label_text")) {
            return;
        }
        final View label = root.findViewById(com.dortevik.DH21377.R.id.label);
        if (label instanceof android.widget.TextView) {
            ((android.widget.TextView) label).setText(getArguments().getCharSequence("label_text"));
        }
    }

    /** Applies the form's row background color to the row. */
    public void applyStyle() {
        final View root = getView();
        if (root != null) {
            root.setBackgroundColor(app.core.service.strings.AppStrings.instance
                    .getColor(com.dortevik.DH21377.R.string.alias_io_form_row_background_color_txt));
        }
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

    /** Drops every validator added so far (including the row's own). */
    public void resetValidators() {
        validators.clear();
    }

    /** Whether the row is shown: not hidden as a fragment, and its view (once made) visible. */
    public boolean isRowVisible() {
        return !isHidden() && (getView() == null || getView().getVisibility() == View.VISIBLE);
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

    /** The row's visibility: that of its view, GONE before the view is made. */
    public int getVisibility() {
        return getView() == null ? View.GONE : getView().getVisibility();
    }

    /** Sets the row type (its icons), kept in the arguments under "entry_type" for when the view is made. */
    public void setRowType(app.calronex.rows.RowType rowType) {
        if (getArguments() == null) {
            setArguments(new android.os.Bundle());
        }
        getArguments().putSerializable("entry_type", rowType);
    }

    /** Same as {@link #setRowType}. */
    public void setEntryType(app.calronex.rows.RowType rowType) {
        setRowType(rowType);
    }

    /** Empties the row: its value becomes null. */
    public void clear() {
        setValue(null);
    }
}
