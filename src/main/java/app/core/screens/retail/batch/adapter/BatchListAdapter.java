/*
 * Feeds a list view one text row per batch and lets the list filter by name and jump by letter.
 * allBatches keeps the full list, and batches is what is shown. Each filter result replaces
 * batches, and sections and sectionStarts are then rebuilt from it so the indexer matches the
 * visible rows. Rows show the name, plus credit and debit totals when the adapter was built for
 * landscape. The orientation is fixed at construction.
 */
package app.core.screens.retail.batch.adapter;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import core.mobile.common.model.batch.Batch;
import app.core.service.strings.AppStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the batch list, one per batch: its name, and in landscape also its credit and debit
 * totals. The list filters by name and is indexed by the first letter of the names.
 */
public class BatchListAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    public final List<Batch> allBatches;
    public List<Batch> batches;
    public final int orientation;

    public String[] sections = new String[0];
    public int[] sectionStarts = new int[0];

    public BatchListAdapter(final List<Batch> batches, final int orientation) {
        // A null list becomes an empty one, so counting, indexing and filtering never meet null.
        this.allBatches = batches != null ? batches : new ArrayList<>();
        this.batches = this.allBatches;
        this.orientation = orientation;
        // Sections are built here so the indexer has data before the view first asks for it.
        buildSections();
    }

    /** One section per first letter, in list order. */
    public void buildSections() {
        final List<String> letters = new ArrayList<>();
        final List<Integer> starts = new ArrayList<>();
        for (int i = 0; i < batches.size(); i++) {
            final String name = batches.get(i).name;
            // A null or empty name falls under "#". Any other name uses its first character,
            // upper-cased in the device locale.
            final String letter = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
            // A section starts only where the letter differs from the previous row's. An unsorted
            // list such as Apple, Bank, Acme gives sections A, B, A with starts 0, 1, 2.
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                starts.add(i);
            }
        }
        sections = letters.toArray(new String[0]);
        sectionStarts = new int[starts.size()];
        for (int i = 0; i < sectionStarts.length; i++) sectionStarts[i] = starts.get(i);
    }

    @Override
    public int getCount() {
        return batches.size();
    }

    @Override
    public Batch getItem(final int position) {
        return batches.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView row;
        // A recycled TextView is reused. Anything else is replaced by a fresh row with 16dp
        // padding converted to pixels and its text colour taken from the alias.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(parent.getContext());
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        }
        final Batch batch = batches.get(position);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape a missing total prints as empty text, and the two-space gap between the
            // totals is kept.
            row.setText(batch.name + "\n" + (batch.creditTotal != null ? batch.creditTotal : "")
                    + "  " + (batch.debitTotal != null ? batch.debitTotal : ""));
        } else {
            row.setText(batch.name);
        }
        return row;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        // With no rows there are no sections, so position 0 is returned.
        if (sectionStarts.length == 0) return 0;
        // The index is clamped into range. With starts {0, 3, 7}, index 5 gives 7 and index -1
        // gives 0.
        return sectionStarts[Math.max(0, Math.min(sectionIndex, sectionStarts.length - 1))];
    }

    @Override
    public int getSectionForPosition(final int position) {
        int section = 0;
        // Keeps the last section whose start is at or before the position. With starts {0, 3, 7},
        // position 5 gives section 1. This relies on the starts ascending, which buildSections
        // guarantees.
        for (int i = 0; i < sectionStarts.length; i++) {
            if (sectionStarts[i] <= position) section = i;
        }
        return section;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final List<Batch> matches = new ArrayList<>();
                // A null or empty constraint matches every batch. Otherwise matching is a
                // case-insensitive substring test on the name, and unnamed batches never match a
                // non-empty query.
                final String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                // Filtering always starts from the full list, so a query can widen as well as
                // narrow the shown rows.
                for (final Batch batch : allBatches) {
                    if (query.isEmpty() || (batch.name != null
                            && batch.name.toLowerCase(Locale.getDefault()).contains(query))) {
                        matches.add(batch);
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                // The shown list is swapped and the sections are rebuilt before the change is
                // announced, so the rows and the indexer agree.
                batches = (List<Batch>) results.values;
                buildSections();
                notifyDataSetChanged();
            }
        };
    }
}
