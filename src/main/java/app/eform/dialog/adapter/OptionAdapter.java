/*
 * Adapts a list of option strings for a spinner. Each option is shown as one TextView inflated
 * from the platform's simple spinner layouts, one for the closed view and one for the drop-down.
 * Positions double as item ids, and indexOf maps a saved answer back to a position.
 */
package app.eform.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The options of an e-form drop-down question, one text row each.
 */
public class OptionAdapter extends BaseAdapter {

    public final List<String> options;

    public OptionAdapter(final List<String> options) {
        this.options = options;
    }

    /**
     * @return the position of the option, or 0 (the first option) when it is not offered
     */
    public int indexOf(final String option) {
        final int index = options.indexOf(option);
        // For example, with options ["Yes", "No"], indexOf("No") gives 1, while "Maybe" or null
        // gives 0, so an unknown answer selects the first option. On an empty list it still
        // returns 0, even though there is no row at that position.
        return index < 0 ? 0 : index;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(final int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(final int position, final View convertView, final ViewGroup parent, final int layout) {
        // A recycled view is reused only when it is a TextView; otherwise a new view is inflated
        // from the given layout and cast to TextView.
        final TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        view.setText(options.get(position));
        return view;
    }
}
