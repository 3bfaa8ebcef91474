package app.mobile.widgets.list;

import androidx.recyclerview.widget.RecyclerView;
import app.mobile.widget.list.RowListAdapter;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #adapterType} and each item goes to {@link #bind}; the rows' taps are left alone.
 */
public abstract class ListAdapter extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.TRANSFER;

    public ListAdapter(final List items) {
        super(items, false);
    }

    /**
     * Fills the row view of one item.
     */
    public abstract void bind(RecyclerView.ViewHolder holder, Object item);

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final Object item) {
        bind(holder, item);
    }

    @Override
    protected Row row() {
        return Row.valueOf(adapterType.name());
    }
}
