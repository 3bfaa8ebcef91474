package app.billpay.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.dortevik.DH21377.R;

import client.core.data.model.payee.DropdownOption;
import client.core.ui.spinner.SpinnerDropdownHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p >This adapter is responsible for binding dropdown options to the spinner dropdown.
 * It also holds the filter that the user enters and filters the {@link #items} list.</p>
 */
public class FilterableSpinnerAdapter extends ArrayAdapter<DropdownOption> {

    /**
     * Full option set. Filtering always reads from here, because publishResults replaces the
     * adapter's own list each time.
     */
    public List<DropdownOption> items;         // Items that the filter will filter
    public Filter filter = new Filter() {        // Filter to filter the items using the input text from the user

        // Always convert the result to the filtered value
        @Override
        public CharSequence convertResultToString(final Object resultValue) {
            // Picking a suggestion puts its label into the input, not the object's toString.
            return ((DropdownOption) resultValue).label;
        }

        // On filter, go through items and find the matches
        @Override
        public FilterResults performFiltering(final CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Case-insensitive substring match on label, so "ele" matches "Electric". With a null
            // constraint, count stays 0 and publishResults empties the list.
            if (constraint != null) {
                ArrayList<DropdownOption> suggestions = new ArrayList<>();
                for (DropdownOption option : items) {
                    if (option.label != null
                            && option.label.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(option);
                    }
                }

                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }
            return filterResults;
        }

        // Update the adapters items for the spinner
        @Override
        public void publishResults(final CharSequence constraint, final FilterResults results) {
            // Clears first and re-adds only the matches. Zero matches leaves the dropdown empty.
            clear();
            if (results != null && results.count > 0) {
                addAll((ArrayList) results.values);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Builds dropdown items
     *
     * @param context The Current Context
     * @param list    The items to bind to the dropdown
     */
    public FilterableSpinnerAdapter(final Context context, final List<DropdownOption> list) {
        // getView inflates spinner_dropdown_item itself, so it does not use the resource id passed
        // here.
        super(context, -1, list);
        // Keep a separate copy, as clear() empties the list shared with the adapter
        this.items = list == null ? null : new ArrayList<>(list);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        SpinnerDropdownHolder holder;

        // Give a view and tag
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, null);
        holder = new SpinnerDropdownHolder(view);
        view.setTag(holder);

        // Get the label
        final String label = getItem(position).label;

        // Show the label
        if (label == null) {
            // An option with a null label keeps its row but hides the text.
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(label);
        }

        return view;
    }
}
