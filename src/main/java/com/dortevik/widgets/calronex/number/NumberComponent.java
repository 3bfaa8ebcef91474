/*
 * Edits a number in a Material text input as a form field fragment. The label, enabled flag, entry
 * type and typed text are kept in the fragment's arguments, so setters can run before the view
 * exists and onCreateView can rebuild the view from them. onCreateView inflates the layout,
 * applies those arguments, attaches the filters and extra watchers queued in the lists, and adds a
 * watcher. That watcher clears errors, swaps the left icon between active and inactive, and writes
 * the text back to "user_text". getValue turns the text into an Integer, and the validator flags a
 * null value.
 */
package com.dortevik.widgets.calronex.number;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.calronex.rows.FormField;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;

import java.util.ArrayList;
import java.util.List;

public class NumberComponent extends FormFieldFragment<Number, TextInputLayout> {

    /**
     * Flags only a null value, shows the field's label as the error text, and reports isInvalid as
     * false.
     */
    public final FormField.FieldValidator<Number, TextInputLayout> validator = new FormField.FieldValidator() {
        @Override
        public boolean isViolatedBy(Object fieldValue) {
            return (Number) fieldValue == null;
        }

        @Override
        public void showError(View errorView) {
            ((TextInputLayout) errorView).setError(getLabel());
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    };

    public TextInputLayout layout;
    public EditText editText;
    public ImageView leftIcon;
    /**
     * Applied only inside onCreateView, so filters added after the view is built take effect only
     * when the view is created again.
     */
    public List<InputFilter> filters;
    /**
     * Attached only inside onCreateView, after the built-in watcher, so watchers added later wait
     * for the next view creation.
     */
    public List<TextWatcher> watchers;

    public RowType entryType;

    public NumberComponent() {
        filters = new ArrayList<>();
        watchers = new ArrayList<>();
    }

    @Override
    public void setWidgetLabel(String label) {
        // Stored so that onCreateView can apply it as the hint; layout is null until onCreateView
        // has run, so only the argument changes before then.
        getArguments().putString("widget_label", label);
        if (layout != null) {
            layout.setHint(label);
        }
    }

    public void setLabelRes(int label) {
        setWidgetLabel(AppStrings.instance.getString(label));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.io_form_widget_number, container, false);

        entryType = (RowType) getArguments().getSerializable("entry_type");

        leftIcon = rootView.findViewById(R.id.left_icon);
        // For BLANK or a missing type, the icon keeps whatever visibility the layout gives it.
        if (entryType != RowType.BLANK && entryType != null) {
            leftIcon.setVisibility(View.VISIBLE);
            entryType.applyInactiveIcon(leftIcon);
        }

        // Initialize The Label
        layout = rootView.findViewById(R.id.layout_wrapper);

        editText = layout.getEditText();

        editText.setEnabled(getArguments().getBoolean("enabled", true));
        // Brings back text saved by the watcher below or by setText, so typed input survives the
        // view being created again.
        if (getArguments().getString("user_text") != null) {
            editText.setText(getArguments().getString("user_text"));
            // The icon turns active only when the restored text is non-empty.
            if (editText.getText().length() > 0 && entryType != null) {
                entryType.applyActiveIcon(leftIcon);
            }
        }

        layout.setHintTextAppearance(R.style.CalroNexTextStyle);
        editText.setTextColor(
                AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        editText.setHintTextColor(AppStrings.instance
                .getColor(R.string.alias_io_form_value_text_color_txt));
        layout.setHint(getArguments().getString("widget_label"));
        // Registered ahead of the watchers in the list, so it updates the icon and the saved text
        // before they run.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error that the validator's showError put on the layout.
                layout.setError(null);
                layout.setErrorEnabled(false);

                if (entryType != null) {
                    if (s.length() > 0) {
                        entryType.applyActiveIcon(leftIcon);
                    } else {
                        entryType.applyInactiveIcon(leftIcon);
                    }
                }

                // Saves every change, so the text can be restored if the view is created again.
                getArguments().putString("user_text", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (filters.size() > 0) {
            // Runs only when at least one filter is queued, so that any filters already on the
            // EditText are not replaced by an empty array.
            editText.setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
        for (TextWatcher watcher : watchers) {
            editText.addTextChangedListener(watcher);
        }

        View separator = rootView.findViewById(R.id.l_separator);
        if (separator != null) {
            separator.setBackgroundDrawable(new ColorDrawable(
                    AppStrings.instance.getColor(R.string.alias_io_form_separator_color_txt)));
        }

        return rootView;
    }

    @Override
    public String getDefaultLabel() {
        return AppStrings.instance.getString(R.string.alias_io_form_required_field_error_message_txt);
    }


    public String getText() {
        return editText == null ? null : editText.getText().toString();
    }

    public void setEntryType(RowType type) {
        // Saved so that onCreateView reads it back when it builds the view.
        getArguments().putSerializable("entry_type", type);
        entryType = type;
        // Before the view exists, only the stored argument and the field change; the icon is
        // styled later in onCreateView.
        if (leftIcon != null) {
            if (entryType != RowType.BLANK && entryType != null) {
                leftIcon.setVisibility(View.VISIBLE);
                entryType.applyInactiveIcon(leftIcon);
            }
        }
    }

    @Override
    public void setValue(Number value) {
        // A null value clears the text; otherwise the number's string form is used, for example 42
        // becomes "42".
        setText(value == null ? null : String.valueOf(value));
    }

    public void setEnabled(boolean enabled) {
        // onCreateView reads this flag, with true as the default when it was never set.
        getArguments().putBoolean("enabled", enabled);
        if (editText != null) {
            editText.setEnabled(enabled);
        }
    }

    // region Getters

    @Override
    public Number getValue() {
        // Empty text counts as no value, which the validator reports as violated.
        if (getText().isEmpty()) {
            return null;
        }

        // Every run of non-digits is removed before parsing, so a parsed result is always an Integer
        // built from the digits alone. For example, "1,234" gives 1234 and "$12.50" gives 1250.
        // Text with no digits, or too many to fit an Integer, gives null.
        try {
            return Integer.valueOf(getText().replaceAll("\\D+", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public FormField.FieldValidator<Number, TextInputLayout> getValidator() {
        return validator;
    }

    // endregion

    public void setText(CharSequence text) {
        // The argument is written even before the view exists, so onCreateView can restore it.
        getArguments().putString("user_text", text == null ? null : text.toString());
        if (editText != null) {
            editText.setText(text);
            // Same icon rule as the watcher: active for non-empty text, inactive otherwise.
            if (entryType != null) {
                if (text != null && text.length() > 0) {
                    entryType.applyActiveIcon(leftIcon);
                } else {
                    entryType.applyInactiveIcon(leftIcon);
                }
            }
        }
    }

    @Override
    public TextInputLayout getErrorView() {
        // The validator's showError casts this view to TextInputLayout to set its error.
        return layout;
    }
}
