package app.list;

import androidx.recyclerview.widget.RecyclerView;
import app.mobile.widget.list.RowListAdapter;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #adapterType} and each item goes to {@link #onBindViewHolder(RecyclerView.ViewHolder, Object)};
 * the rows' taps are left alone.
 */
public abstract class ListAdapter extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.PAYEE;

    public ListAdapter(final List items) {
        super(items, false);
    }

    /**
     * Fills the row view of one item.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item);

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final Object item) {
        onBindViewHolder(holder, item);
    }

    @Override
    protected Row row() {
        return Row.valueOf(adapterType.name());
    }
}
