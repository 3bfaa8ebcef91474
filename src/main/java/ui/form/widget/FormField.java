/*
 * Shows a single text input row inside a TextInputLayout and keeps all of its state in the
 * fragment's arguments bundle. Every setter writes the bundle and then calls syncView or
 * applyStyle, which copy the bundle onto the view only if the view exists. onCreateView reads the
 * bundle back, so a re-created view looks the same. A watcher mirrors each edit into the bundle,
 * which lets getValue work without a view, and the stored watcher list is attached again to every
 * new view. The arguments bundle must be set before any setter or view creation, because every
 * method reads it.
 */
package ui.form.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import app.calronex.text.TextChangeWatcher;
import app.core.service.strings.AppStrings;
import lib.mobile.ui.form.BaseFormRow;
import app.core.widgets.ioform.fields.IoFormSelectorField;

import java.util.ArrayList;
import java.util.List;

/**
 * A form row holding one line (or several) of text input. Its state lives in the arguments
 * bundle, so a re-created view shows the same text, input type, colors and limits.
 */
public class FormField extends FormFieldFragment<String, TextInputLayout>
        implements IoFormSelectorField, BaseFormRow {

    /**
     * These stay null until onCreateView runs. Methods that check input or layout for null then
     * only update the bundle.
     */
    public TextInputLayout layout;
    public EditText input;
    public ImageView leftIcon;
    /**
     * Read from the "entry_type" argument. A null, BLANK or NONE value means the left icon is
     * never shown or switched.
     */
    public RowType entryType;

    /** Watchers are kept so each new view gets them again. */
    public List<TextWatcher> textWatchers = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.io_form_widget_edit, container, false);

        entryType = (RowType) getArguments().getSerializable("entry_type");
        leftIcon = view.findViewById(R.id.left_icon);
        // The icon starts inactive; the watcher below switches it to active and back as the text
        // fills and empties.
        if (entryType != null && entryType != RowType.BLANK && entryType != RowType.NONE) {
            leftIcon.setVisibility(View.VISIBLE);
            entryType.applyInactiveIcon(leftIcon);
        }

        layout = view.findViewById(R.id.layout_wrapper);
        input = layout.getEditText();
        layout.setHintTextAppearance(R.style.CalroNexTextStyle);
        layout.setHint(getArguments().getString("widget_label"));

        final String text = getArguments().getString("text");
        // The text is restored before any watcher is attached, so neither the internal watcher nor
        // the user's watchers fire for the restored value.
        if (text != null) input.setText(text);

        input.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Any edit clears an error shown earlier and is kept for a re-created view.
                layout.setError(null);
                layout.setErrorEnabled(false);
                // Every edit is written to the bundle, so getValue and a re-created view see the
                // latest text.
                getArguments().putString("text", s.toString());
                if (entryType != null && entryType != RowType.BLANK && entryType != RowType.NONE) {
                    // Typing the first character shows the active icon; deleting the last one
                    // shows the inactive icon again.
                    if (s.length() > 0) entryType.applyActiveIcon(leftIcon);
                    else entryType.applyInactiveIcon(leftIcon);
                }
            }
        });
        // User watchers are added after the internal one, and TextView notifies in add order, so
        // they run after the bundle is updated.
        for (final TextWatcher watcher : textWatchers) input.addTextChangedListener(watcher);

        final View separator = view.findViewById(R.id.l_separator);
        if (separator != null) {
            separator.setBackground(new ColorDrawable(
                    AppStrings.instance.getColor(R.string.alias_io_form_separator_color_txt)));
        }

        // Applies the stored type, limits and flags to this new view.
        syncView();
        return view;
    }

    /**
     * Applies the stored state (input type, limits, enabled and editable flags) to the view.
     */
    public void syncView() {
        // Without a view only the bundle changes, and onCreateView calls this again later.
        if (input == null) return;
        final Bundle args = getArguments();

        if (args.containsKey("input_type")) input.setInputType(args.getInt("input_type"));
        // The multiline flag is applied after "input_type", so it is ORed onto or cleared from the
        // stored type. For example, a text type with multiline true ends up as text plus
        // TYPE_TEXT_FLAG_MULTI_LINE. An absent "multiline" key leaves the type untouched.
        if (args.getBoolean("multiline", false)) {
            input.setInputType(input.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setSingleLine(false);
        } else if (args.containsKey("multiline")) {
            input.setInputType(input.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setSingleLine(true);
        }
        // This comes after the single-line switch, so a stored line limit overrides the line count
        // that switch sets.
        if (args.containsKey("max_lines")) input.setMaxLines(args.getInt("max_lines"));

        final int maxLength = getMaxLength();
        // The filter array is replaced as a whole. With max_length 10 and the filter on, a
        // 10-character LengthFilter is used. With 0 or with the filter off, no filter is set.
        input.setFilters(maxLength > 0 && args.getBoolean("filter_enabled", true)
                ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)}
                : new InputFilter[0]);

        final boolean editable = isEditable();
        // A row that is not editable is always disabled. A row that is editable but has enabled
        // false is disabled yet stays focusable.
        input.setEnabled(args.getBoolean("enabled", true) && editable);
        input.setFocusable(editable);
        input.setFocusableInTouchMode(editable);
        input.setCursorVisible(editable);

        applyStyle();
    }

    /**
     * Applies the text colors: the stored value color, or the form's value color.
     */
    public void applyStyle() {
        if (input == null) return;
        final int color = getArguments().containsKey("text_color")
                ? getArguments().getInt("text_color")
                : AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt);
        input.setTextColor(color);
        // The hint always takes the form's value color, whatever "text_color" holds.
        input.setHintTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
    }

    /**
     * Puts the stored label and text back on the view.
     */
    public void setUp() {
        if (layout == null) return;
        layout.setHint(getArguments().getString("widget_label"));
        final String text = getArguments().getString("text");
        // setText is skipped when the text is unchanged, so watchers don't fire and the cursor
        // isn't reset for nothing.
        if (text != null && !text.equals(input.getText().toString())) input.setText(text);
        syncView();
    }

    /**
     * Re-attaches the stored watchers to the current view (each only once).
     */
    public void setupTriggers() {
        if (input == null) return;
        for (final TextWatcher watcher : textWatchers) {
            // Removing first means a watcher that onCreateView or addTextWatcher already attached
            // is not attached twice.
            input.removeTextChangedListener(watcher);
            input.addTextChangedListener(watcher);
        }
    }

    @Override
    public String getValue() {
        // While the view exists its text is the value; otherwise the stored text is used, or ""
        // when none has been stored.
        if (input != null) return input.getText().toString();
        final String text = getArguments().getString("text");
        return text != null ? text : "";
    }

    @Override
    public void setValue(@NonNull final String value) {
        setText(value);
    }

    public void setText(final String text) {
        // setText on the input also fires the internal watcher, which writes the same string
        // again, and then the user's watchers.
        getArguments().putString("text", text);
        if (input != null) input.setText(text);
    }

    /**
     * A required row (the default) is in error while its text is empty.
     */
    public void setRequired(final boolean required) {
        // getValidator reads this flag, and it defaults to true when never set.
        getArguments().putBoolean("required", required);
    }

    /**
     * Replaces every validator added so far with this one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setValidator(final FieldValidator validator) {
        // Clears the inherited validators list before adding, so only this validator remains.
        validators.clear();
        addValidator(validator);
    }

    public void setInputType(final int inputType) {
        getArguments().putInt("input_type", inputType);
        syncView();
    }

    public void setEditable(final boolean editable) {
        getArguments().putBoolean("editable", editable);
        syncView();
    }

    public boolean isEditable() {
        return getArguments().getBoolean("editable", true);
    }

    public void setEnabled(final boolean enabled) {
        getArguments().putBoolean("enabled", enabled);
        syncView();
    }

    public void setTextColor(final int color) {
        getArguments().putInt("text_color", color);
        applyStyle();
    }

    public void setValueColor(final int color) {
        setTextColor(color);
    }

    /**
     * @return the maximum text length, 0 or less for none
     */
    public int getMaxLength() {
        return getArguments().getInt("max_length", 0);
    }

    public void setMaxLength(final int maxLength) {
        getArguments().putInt("max_length", maxLength);
        syncView();
    }

    public void setMaxLines(final int maxLines) {
        getArguments().putInt("max_lines", maxLines);
        syncView();
    }

    public void setMultiline(final boolean multiline) {
        getArguments().putBoolean("multiline", multiline);
        syncView();
    }

    /**
     * With the filter off, the length limit is not applied while typing (the validators still see
     * the whole text).
     */
    public void setFilterEnabled(final boolean enabled) {
        getArguments().putBoolean("filter_enabled", enabled);
        syncView();
    }

    public void addTextWatcher(final TextWatcher watcher) {
        // The watcher is stored for future views and also attached to the current one;
        // setupTriggers later avoids attaching it twice.
        textWatchers.add(watcher);
        if (input != null) input.addTextChangedListener(watcher);
    }

    public void addTextChangedListener(final TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public void addChangeListener(final TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public void addListener(final TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public void setRowVisibility(final int visibility) {
        setVisibility2(visibility);
    }

    public int getRowVisibility() {
        return getVisibility3();
    }

    @Override
    public void setVisibility(final int visibility) {
        setVisibility2(visibility);
    }

    public int getVisibility() {
        return getVisibility3();
    }

    /**
     * @return the input layout of the row, null before the view exists
     */
    public TextInputLayout getTextField() {
        return layout;
    }

    @NonNull
    @Override
    public String getDefaultLabel() {
        // A missing label gives "".
        final String label = getArguments().getString("widget_label");
        return label != null ? label : "";
    }

    @Nullable
    @Override
    public FieldValidator<String, TextInputLayout> getValidator() {
        // When the row is not required, no required check is returned at all.
        if (!getArguments().getBoolean("required", true)) return null;
        return new FieldValidator<String, TextInputLayout>() {
            @Override
            public boolean isViolatedBy(final String value) {
                // Text that is only whitespace counts as empty, so "  " is in error.
                return value == null || value.trim().isEmpty();
            }

            @Override
            public void showError(final TextInputLayout errorView) {
                errorView.setError(AppStrings.instance.getString(R.string.alias_io_form_required_field_error_message_txt));
            }

            @Override
            public boolean isInvalid() {
                return false;
            }
        };
    }

    @Override
    public TextInputLayout getErrorView() {
        // This is the same layout that holds the hint, so it is null before the view exists.
        return layout;
    }
}
