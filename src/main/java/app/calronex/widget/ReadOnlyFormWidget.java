/*
 * A non-editable form row that shows a label, a value text, an optional icon, up to two
 * description lines, an error line and a separator. Display settings live in the fragment
 * arguments, so `onCreateView` can rebuild the row from them. Each setter first writes its
 * argument and then updates the live view only if one exists, so arguments must be set before any
 * setter is called. The typed value is kept apart as the payload through
 * `setPayload`/`getPayload`, and the shown text is a separate string under "widget_value".
 */
package app.calronex.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.calronex.rows.FormField;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;

import java.io.Serializable;

/**
 * ReadOnlyFormWidget
 *
 * @param <T> data
 */
public class ReadOnlyFormWidget<T extends Serializable> extends FormFieldFragment<T, TextView>
{
    /**
     * Read only in `onCreateView` and not stored in the arguments. Changing it after the view
     * exists has no visible effect.
     */
    public boolean separatorVisible = true;

    public View root;
    public TextView errorView;
    public ImageView iconView;
    public TextView valueView;
    public View separatorView;

    /**
     * bindDescriptionOne
     *
     * @param root        view
     * @param description input
     */
    public final void bindDescriptionOne(View root, String description)
    {
        // A null or empty description hides the line. Otherwise one space is appended before
        // display, so "Due" is shown as "Due ".
        TextView descriptionView = root.findViewById(R.id.value_description_one);
        descriptionView.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_value_text_color_txt));

        boolean validDescription = (description != null && !description.isEmpty());

        if (validDescription)
        {
            descriptionView.setVisibility(View.VISIBLE);
            description += " ";
            descriptionView.setText(description);
        }
        else
        {
            descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * bindDescriptionTwo
     *
     * @param root        view
     * @param description input
     */
    public final void bindDescriptionTwo(View root, String description)
    {
        // Same rules as `bindDescriptionOne`, applied to the second description line.
        TextView descriptionView = root.findViewById(R.id.value_description_two);
        descriptionView.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_value_text_color_txt));

        boolean validDescription = (description != null && !description.isEmpty());

        if (validDescription)
        {
            descriptionView.setVisibility(View.VISIBLE);
            description += " ";
            descriptionView.setText(description);
        }
        else
        {
            descriptionView.setVisibility(View.GONE);
        }
    }

    // MARK: Overridden Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        root = inflater.inflate(R.layout.io_form_widget_non_edit, container, false);

        TextView labelTextView = root.findViewById(R.id.label);
        valueView = root.findViewById(R.id.value);
        iconView = root.findViewById(R.id.left_icon);
        errorView = root.findViewById(R.id.error_txt);
        // Error text always uses the light design error colour, not a theme-aliased colour.
        errorView.setTextColor(getResources().getColor(R.color.design_textinput_error_color_light));

        // When no entry type was stored this is null, and the icon is hidden below.
        RowType entryType = (RowType) getArguments().getSerializable("entry_type");

        labelTextView.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_label_text_color_txt));
        // Uses the colour saved by `setValueColor`, or the default value text colour if that was
        // never called.
        valueView.setTextColor(getArguments().getInt("value_color", AppStrings.StringResources.getColor(R.string.alias_io_form_value_text_color_txt)));

        labelTextView.setText(getArguments().getString("widget_label"));
        valueView.setText(getArguments().getString("widget_value"));

        if (entryType == null)
        {
            iconView.setVisibility(View.GONE);
        }
        else
        {
            iconView.setVisibility(View.VISIBLE);
            entryType.applyActiveIcon(iconView);
        }

        separatorView = root.findViewById(R.id.l_separator);
        // Guarded so a layout without a separator view does not throw.
        if (separatorView != null)
        {
            separatorView.setBackgroundDrawable(new ColorDrawable(AppStrings.StringResources.getColor(R.string.alias_io_form_separator_color_txt)));
            separatorView.setVisibility(separatorVisible ? View.VISIBLE : View.GONE);
        }

        // Only a stored non-null string is bound. An empty string reaches the bind call and hides
        // the line, while an absent key leaves the line as the layout defines it.
        if (getArguments().getString("value_text_one") != null)
        {
            bindDescriptionOne(root, getArguments().getString("value_text_one"));
        }

        if (getArguments().getString("value_text_two") != null)
        {
            bindDescriptionTwo(root, getArguments().getString("value_text_two"));
        }

        int defaultColor = AppStrings.StringResources.getColor(R.string.alias_io_form_row_background_color_txt);
        // Falls back to the default row colour when no "background_color" argument exists.
        int backgroundColor = getArguments().getInt("background_color", defaultColor);
        // `getView()` is still null while `onCreateView` runs, so this call does not set the label
        // background. That happens only when `setBackgroundColor2` is called after the view
        // exists.
        setBackgroundColor2(backgroundColor);

        return root;
    }

    /**
     * Sets the colour of the value text (e.g. the non-editable colour), kept for a recreated view.
     */
    public void setValueColor(int color)
    {
        // Saved in the arguments so a recreated view gets the same colour.
        getArguments().putInt("value_color", color);
        if (valueView != null)
        {
            valueView.setTextColor(color);
        }
    }

    /**
     * setRootClickListener
     *
     * @param listener listener
     */
    public void setRootClickListener(View.OnClickListener listener)
    {
        // `root` is null until `onCreateView` runs, so calling this earlier throws.
        root.setOnClickListener(listener);
    }

    /**
     * setEntryType
     *
     * @param entryType widget
     */
    public void setEntryType(RowType entryType)
    {
        // Saved so a rebuilt view shows the same icon. A null type hides the icon.
        getArguments().putSerializable("entry_type", entryType);

        if (iconView != null)
        {
            if (entryType == null)
            {
                iconView.setVisibility(View.GONE);
            }
            else
            {
                iconView.setVisibility(View.VISIBLE);
                entryType.applyActiveIcon(iconView);
            }
        }
    }

    /**
     * setValue
     *
     * @param data data
     */
    @Override
    public void setValue(T data)
    {
        // Only the payload changes. The shown text does not, and is updated separately with
        // `setText`.
        setPayload(data);
    }

    /**
     * setBackgroundColor2
     *
     * @param color value
     */
    @Override
    public void setBackgroundColor2(int color)
    {
        // force a fully opaque color
        color |= 0xFF000000;
        // Alpha is set to FF whatever was passed in. For example, 0x80FF0000 becomes 0xFFFF0000.
        super.setBackgroundColor2(color);

        if (getView() != null)
        {
            // The label gets the same opaque colour, but only when a view already exists.
            TextView labelView = getView().findViewById(R.id.label);
            labelView.setBackground(new ColorDrawable(color));
        }
    }

    /**
     * setDescriptionOne
     *
     * @param description data
     */
    public void setDescriptionOne(String description)
    {
        // Storing null makes a later `onCreateView` skip this line. On a live view, null hides it.
        getArguments().putString("value_text_one", description);

        if (getView() != null)
        {
            bindDescriptionOne(getView(), description);
        }
    }

    /**
     * setDescriptionTwo
     *
     * @param description data
     */
    public void setDescriptionTwo(String description)
    {
        getArguments().putString("value_text_two", description);

        if (getView() != null)
        {
            bindDescriptionTwo(getView(), description);
        }
    }

    @Override
    public String getDefaultLabel()
    {
        return null;
    }

    @Override
    public TextView getErrorView()
    {
        // Null until the view is created.
        return valueView;
    }

    /**
     * setErrorText
     *
     * @param errorText data
     */
    public void setErrorText(String errorText)
    {
        // Before the view exists the error text is dropped. It is not kept in the arguments, so a
        // rebuilt view shows no error.
        if (errorView == null)
        {
            return;
        }
        else if (errorText == null)
        {
            errorView.setVisibility(View.GONE);
        }
        else
        {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorText);
        }
    }

    /**
     * getValue
     *
     * @return value
     */
    @Override
    public T getValue()
    {
        // Returns the payload, not the text shown in the row.
        return getPayload();
    }

    @Override
    public FormField.FieldValidator<T, TextView> getValidator()
    {
        return null;
    }

    /**
     * setText
     *
     * @param text data
     */
    public void setText(CharSequence text)
    {
        // Null is ignored, so passing null leaves the previous text in place rather than clearing
        // it.
        if (text == null)
        {
            return;
        }

        // Stored as a plain `String`, so a rebuilt view loses any styling. The live view gets the
        // original `CharSequence`.
        getArguments().putString("widget_value", text.toString());

        if (valueView != null)
        {
            valueView.setText(text);
        }
    }

    /**
     * The text the row shows (set with {@link #setText(CharSequence)}), or null when none was set.
     */
    public String getDisplayedValue()
    {
        // Null when `setText` was never called with non-null text.
        return getArguments().getString("widget_value");
    }
}
