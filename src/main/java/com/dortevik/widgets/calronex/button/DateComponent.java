/*
 * Implements a form row that shows a chosen date in a non-focusable text field and opens a date
 * picker dialog on request. Its state (text, date payload, enabled flag, entry type, background
 * color) is written into the fragment arguments, so setters work before the view exists and
 * onCreateView rebuilds the view from those values. Taps on the field or its end icon go to the
 * registered click listeners. A picked date flows through setValue and setDate into setText, which
 * updates the field and the row icon. The fragment must have an arguments Bundle before any setter
 * or onCreateView runs, since getArguments() is used without a null check.
 */
package com.dortevik.widgets.calronex.button;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import app.core.model.picker.DatePickerArgs;
import app.dialog.DatePickerDialog;
import app.calronex.rows.FormField;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import app.mobile.util.format.DateFormatter;
import app.core.service.strings.AppStrings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A form row fragment for picking a date. It also implements {@link FormField}.
 */
public class DateComponent extends FormFieldFragment <Date,
    TextInputLayout> {

    public TextInputLayout layout;
    public EditText editText;
    public Date           date;
    /**
     * The currently chosen date; null means none has been picked, and the field then shows the
     * select-date label.
     */
    public final FormField.FieldValidator    <Date, TextInputLayout>
        errorValidator = new FormField.FieldValidator<Date, TextInputLayout>() {

        @Override
        public void showError(TextInputLayout view) {
            view.setError(getLabel());
        }

        @Override
        public boolean isInvalid() {
            return false;
        }

        @Override
        public boolean isViolatedBy(Date value) {

                return value == null;
        }
    };
    /**
     * Default is a marker instance, which onCreateView treats as "no custom background"; assigning
     * any other Drawable before the view is built replaces the field background.
     */
    public Drawable placeholderBackground = new DateComponent.PlaceholderDrawable();
    /**
     * Listeners are run in insertion order on every tap while the row is enabled.
     */
    public List<View.OnClickListener> clickListeners = new ArrayList<>();

    public ImageView leftIcon;
    public RowType   entryType;

    public void setDate(Date date) {

        // Stored under "payload" so the date survives as part of the fragment arguments.
        getArguments().putSerializable("payload", date);

        this.date = date;
        setText(
            date == null ? AppStrings.StringResources.getString(
            R.string.alias_io_form_select_date_label_txt) : DateFormatter
                .format(date));
    }

    public void setEnabled(boolean enabled) {

        // Stored first so that, if the view does not exist yet, onCreateView reads this flag and
        // replays it.
        getArguments().putBoolean("enabled", enabled);

        int color;


        if(enabled){
            color = AppStrings.StringResources.getColor(R.string.alias_io_form_row_background_color_txt);
        }else {
            color = AppStrings.StringResources.getColor(R.string.alias_io_form_non_editable_color_col);
        }

        if(editText != null){

            final View.OnClickListener customClickListener;

            if(enabled){

                layout.setEndIconVisible(true);
                // The loop walks clickListeners at click time, so listeners added later through
                // addClickListener still run.
                layout.setEndIconOnClickListener(v -> {

                    for (View.OnClickListener listener :
                        clickListeners) {

                        listener.onClick(v);
                    }
                });

                customClickListener = v -> {

                    for (View.OnClickListener listener :
                        clickListeners) {

                        listener.onClick(v);
                    }
                };
            } else {

                // Disabling removes both click paths and hides the icon, so a disabled row cannot
                // open the picker.
                layout.setEndIconOnClickListener(null);
                layout.setEndIconVisible(false);

                customClickListener = null;
            }

            editText.setOnClickListener(customClickListener);
            editText.setEnabled(enabled);
            // This fills the alpha bits of the color. When called from onCreateView, getView() is
            // still null, so only the stored argument changes.
            setBackgroundColor2(color);
        }
    }

    public void setHintResource(int hintResId) {
         setWidgetLabel(AppStrings.StringResources.getString(hintResId));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.io_form_widget_edit, container, false);

        this.entryType = (RowType) getArguments().getSerializable("entry_type");

        leftIcon = (ImageView) root.findViewById(R.id.left_icon);

        // A null entryType also passes this test, which makes the icon visible but leaves it
        // without an image.
        if(entryType != RowType.BLANK){

            leftIcon.setVisibility(View.VISIBLE);

            if(entryType != null){

                entryType.applyInactiveIcon(leftIcon);
            }
        }

        layout = (TextInputLayout) root.findViewById(R.id.layout_wrapper);
        editText = layout.getEditText();

        if(getArguments().getString("text") != null){
            editText.setText(getArguments().getString("text"));

            // Restored non-empty text means a value was shown before, so the active icon is used.
            if(getArguments().getString("text").length() > 0){
                if(entryType != null){

                    entryType.applyActiveIcon(leftIcon);
                }
            }
        }

        // -1 marks an absent input type; the field keeps its layout default then.
        if(getArguments().getInt("input_type", -1) != -1){

            editText.setInputType(getArguments().getInt("input_type"));
        }

        boolean cursorVisible = getArguments().getBoolean("cursor_visible", true);
        editText.setCursorVisible(cursorVisible);

        layout.setCounterEnabled(getArguments().getBoolean("counter_enabled", false));
        layout.setCounterMaxLength(getArguments().getInt("counter_max", 999));

        // The default of Integer.MAX_VALUE means the LengthFilter places no practical limit when
        // "max_length" is absent.
        int maxLength = getArguments().getInt("max_length", Integer.MAX_VALUE);
        layout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        editText.setCursorVisible(false);

        layout.setHintTextAppearance(R.style.CalroNexTextStyle);

        editText.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_value_text_color_txt));
        editText.setHintTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_value_text_color_txt));

        String hint = getArguments().getString("widget_label");
        layout.setHint(hint);

        layout.setEndIconVisible(true);
        layout.setEndIconDrawable(R.drawable.right_arrow_icon);
        layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.global_tintcolor_txt)));

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int
            before, int count) {

                // Any text change clears a shown validation error.
                layout.setError(null);
                layout.setErrorEnabled(false);


                if(entryType != null){

                    if(getPayload() != null){

                        entryType.applyActiveIcon(leftIcon);
                    }else {

                        entryType.applyInactiveIcon(leftIcon);
                    }
                }

                // Mirrors the displayed text into the arguments so a recreated view shows the same
                // text.
                getArguments().putString("text", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Apply the enabled state to the view.
        boolean enabled = getArguments().getBoolean("enabled", true);
        // Reads "enabled" with a default of true, so a row is enabled unless setEnabled(false) ran
        // earlier.
        setEnabled(enabled);

        // Not focusable, so a tap raises the click listener instead of opening a keyboard.
        editText.setFocusable(false);

        if ( ! (placeholderBackground instanceof PlaceholderDrawable)) {

            editText.setBackground(placeholderBackground);
        }

        View separator = root.findViewById(R.id.l_separator);
        if (separator != null) {

            separator.setBackgroundDrawable(new ColorDrawable(AppStrings.StringResources.getColor(R.string.alias_io_form_separator_color_txt)));
        }

        return root;
    }

    @Override
    public String getDefaultLabel() {

        return AppStrings.StringResources.getString(
            R.string.alias_io_form_required_field_error_message_txt);

    }

    @Override
    public void setValue(Date value) {
        setDate(value);
    }

    public EditText getEditText() {

        return editText;
    }

    public TextInputLayout getLayout(){
        return layout;
    }

    public boolean isEnabled() {
        if (editText != null) {

            return editText.isEnabled();
        }

        // Without a view, an absent "enabled" key yields false here, although onCreateView treats
        // absence as true.
        return getArguments().getBoolean("enabled");
    }

    public void addClickListener(View.OnClickListener listener) {
        clickListeners.add(listener);
    }

    public void showDatePicker(DatePickerArgs args,
                               final DatePickerDialog.OnDateSetListener listener) {

        DatePickerDialog dialog = new DatePickerDialog();
        if (args == null) {

            // A null args value falls back to a default DatePickerArgs.
            args = new DatePickerArgs();
        }

        dialog.setArguments(args.toBundle());

        //Listen for selected date
        dialog.setOnDateSetListener((date, source) -> {

            // The component stores the date before the caller's listener runs, so getValue already
            // returns the new date inside the callback; listener must be non-null.
            setValue(date);
            listener.onDateSet(date, source);
        });
        dialog.show(getFragmentManager(), DatePickerDialog.TAG);
    }

    public void showDatePickerWithListener(DatePickerArgs args,
                                    final DatePickerDialog.DateSetListener listener) {

        DatePickerDialog dialog = new DatePickerDialog();
        if (args == null) {

            args = new DatePickerArgs();
        }

        dialog.setArguments(args.toBundle());

        //Listen for selected date
        dialog.setDateSetListener(date -> {

            setValue(date);
            listener.onDateSet(date);
        });
        dialog.show(getFragmentManager(), DatePickerDialog.TAG);
    }

    /**
     * Sets the {@link RowType} for the entry icon and applies
     * the corresponding image.
     *
     * @param type row type for the view
     */
    public void setEntryType(RowType type) {

        getArguments().putSerializable("entry_type", type);

        this.entryType = type;

        if(leftIcon != null){

            // With leftIcon null (no view yet), only the stored type changes; onCreateView applies
            // it later.
            if(entryType != RowType.BLANK) {

                leftIcon.setVisibility(View.VISIBLE);

                if(getPayload() != null){

                    entryType.applyActiveIcon(leftIcon);
                }else {

                    entryType.applyInactiveIcon(leftIcon);
                }
            }
        }
    }

    @Override
    public void setBackgroundColor2(int color) {
        // OR-ing 0xff into the top byte forces full opacity: 0x00336699 becomes 0xFF336699, and an
        // already opaque color is unchanged.
        getArguments().putInt("background_color", color | (0xff << 24));

        if (getView() != null) {

            getView().setBackgroundColor(getArguments().getInt("background_color"));
        }
    }

    public void setErrorText(String error){

        if(layout != null){

            layout.setError(error);
        }
    }

    @Override
    public Date getValue() {
        return this.date == null ? null : this.date;
    }

    /** The chosen date, or null (same as {@link #getValue()}). */
    public Date getDate() {
        return getValue();
    }

    @Override
    public FormField.FieldValidator <Date, TextInputLayout> getValidator() {

        return errorValidator;
    }

    /**
     * Sets the text of this DateComponent to the given value and updates the
     * entry icon.
     *
     * @param sequence The text to update the component to.
     */
    public final void setText(CharSequence sequence) {

        // The text is kept in the arguments. With a view present and entryType set, the icon
        // follows whether a payload exists rather than whether the text is empty.
        getArguments().putString("text", sequence == null ? null : sequence.toString());

        if(this.editText != null){

            // Setting the text also fires the TextWatcher added in onCreateView, which clears any
            // error and stores the text again.
            this.editText.setText(sequence);

            if(this.entryType != null){

                if(getPayload() != null){

                    this.entryType.applyActiveIcon(leftIcon);
                }else {

                    this.entryType.applyInactiveIcon(leftIcon);
                }
            }
        }
    }

    /**
     * An empty subclass used only as a marker for the instanceof test in onCreateView.
     */
    public class PlaceholderDrawable extends ColorDrawable {

    }

    @Override
    public TextInputLayout getErrorView() {
        // Null until onCreateView has run.
        return this.layout;
    }
}
