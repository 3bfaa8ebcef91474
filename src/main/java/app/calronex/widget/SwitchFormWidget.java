/*
 * A form row pairing a label and icon with a `Switch` that holds a `Boolean` value. The checked
 * state is kept in the arguments under "switch_activated": `setValue` writes there and to the live
 * switch. `getValue` reads the switch once it exists and the stored argument before that. A change
 * listener can be given before or after the view is created, because it is kept in a field and
 * attached in `onCreateView`.
 */
package app.calronex.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.calronex.rows.FormField;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;

public class SwitchFormWidget extends FormFieldFragment<Boolean, Switch>
{
    public RowType entryType;
    public ImageView iconView;
    public CompoundButton.OnCheckedChangeListener checkListener;
    public Switch switchView;

    // MARK: - Creation

    /**
     * newInstance
     *
     * @param labelText label
     * @param entryType widget
     */
    public static SwitchFormWidget newInstance(String labelText, RowType entryType)
    {
        // The other methods read and write these arguments, so instances need them set, as done
        // here.
        SwitchFormWidget inst = new SwitchFormWidget();
        Bundle args = new Bundle();
        args.putString("widget_label", labelText);
        args.putSerializable("entry_type", entryType);
        inst.setArguments(args);
        return inst;
    }

    @Override
    public String getDefaultLabel()
    {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.io_form_widget_switch, container, false);

        TextView labelTextView = view.findViewById(R.id.label);
        iconView = view.findViewById(R.id.left_icon);
        labelTextView.setText(getArguments().getString("widget_label"));
        labelTextView.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_label_text_color_txt));
        switchView = view.findViewById(R.id.switch_value);
        // Defaults to unchecked when no value was stored.
        switchView.setChecked(getArguments().getBoolean("switch_activated", false));

        entryType = (RowType) getArguments().getSerializable("entry_type");
        // Unlike `ReadOnlyFormWidget`, there is no null check here, so the row needs a non-null
        // entry type or this throws.
        entryType.applyActiveIcon(iconView);

        // The listener is attached after `setChecked`, so restoring the stored state does not fire
        // it.
        if (checkListener != null)
        {
            switchView.setOnCheckedChangeListener(checkListener);
        }

        return view;
    }

    /**
     * setCheckListener
     *
     * @param l listener
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener l)
    {
        // Kept only in this field, not in the arguments.
        checkListener = l;

        if (switchView != null)
        {
            switchView.setOnCheckedChangeListener(checkListener);
        }
    }

    /**
     * setValue
     *
     * @param data the data
     */
    @Override
    public void setValue(Boolean data)
    {
        // `putBoolean` takes a primitive, so a null `Boolean` throws during unboxing.
        getArguments().putBoolean("switch_activated", data);

        if (switchView != null)
        {
            // Fires the attached listener when the state actually changes.
            switchView.setChecked(data);
        }
    }

    /**
     * getValue
     *
     * @return value
     */
    @Override
    public Boolean getValue()
    {
        // Before the view exists and with nothing stored, this returns false.
        return (switchView == null) ? getArguments().getBoolean("switch_activated") :
                switchView.isChecked();
    }

    @Override
    public FormField.FieldValidator<Boolean, Switch> getValidator()
    {
        return null;
    }

    /**
     * getErrorView
     *
     * @return view
     */
    @Override
    public Switch getErrorView()
    {
        // Null until `onCreateView` has run.
        return switchView;
    }
}
