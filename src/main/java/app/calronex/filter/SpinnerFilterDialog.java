/*
 * A filter element whose value is a `Memo` holding the string chosen in a spinner. `newInstance`
 * stores the label and a copy of the item list in the arguments, and `createWidgets` builds the
 * spinner and fills it from those items. `setValue` and `getValue` move the text between the
 * spinner and a single `Memo` that is reused, so every `getValue` call returns the same object.
 */
package app.calronex.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import ui.spinner.BaseSpinnerItem;
import app.ledger.filter.Memo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter element choosing a value from a list of strings
 */
public class SpinnerFilterDialog extends FilterWidget<Memo, Spinner>
{
    public final Memo value = new Memo();
    public SpinnerComponent<String> spinner;


    // MARK: - Creation

    /**
     * newInstance
     *
     * @param label field label
     * @param list  spinner list
     * @return filter element, or null for an empty list
     */
    public static SpinnerFilterDialog newInstance(String label, List<String> list)
    {
        // An empty list yields no element at all, and `addSpinnerFragment` then returns null
        // without adding a fragment. A null list throws here.
        if (list.size() == 0) return null;

        Bundle args = new Bundle();
        args.putString("label", label);
        // The list is copied into an `ArrayList`, the type `putStringArrayList` requires.
        args.putStringArrayList("items", new ArrayList<>(list));

        SpinnerFilterDialog inst = new SpinnerFilterDialog();
        inst.setArguments(args);
        return inst;
    }

    /**
     * Switch changes have no effect on this element.
     */
    @Override
    public void onSwitchChanged(boolean checked)
    {
    }

    @Override
    public void setValue(Memo data)
    {
        // `spinner` is assigned only in `createWidgets`, so this throws until that has run. `data`
        // must be non-null.
        value.text = data.text;
        spinner.setValue(data.text);
    }

    @Override
    public Memo getValue()
    {
        // The text is re-read from the spinner on every call, and the same `Memo` is returned each
        // time.
        value.text = spinner.getValue();
        return value;
    }

    @Override
    public void createWidgets()
    {
        spinner = addSpinnerEntry("", "text_spinner", new ItemTextBinder());

        // These are the items `newInstance` stored. An instance built any other way has no "items"
        // here.
        ArrayList<String> itemList = getArguments().getStringArrayList("items");
        spinner.setData(itemList);
    }

    @Override
    public Spinner getErrorView()
    {
        return spinner.getView().findViewById(R.id.value);
    }

    public static final class ItemTextBinder extends BaseSpinnerItem<String>
    {
        @Override
        public void bindView(Object data, View convertView)
        {
            // Assumes the item view passed in is itself a `TextView`.
            TextView itemView = (TextView) convertView;
            itemView.setText((String) data);
        }
    }
}
