package app.bank.ui.list;

import androidx.recyclerview.widget.RecyclerView;
import app.mobile.widget.list.RowListAdapter;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #type} and each item goes to {@link #bindViewHolder}; the rows' taps are left alone.
 */
public abstract class ListAdapter extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        APPROVAL
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType type = AdapterType.APPROVAL;

    public ListAdapter(final List items) {
        super(items, false);
    }

    /**
     * Fills the row view of one item.
     */
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Object item);

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final Object item) {
        bindViewHolder(holder, item);
    }

    @Override
    protected Row row() {
        return Row.valueOf(type.name());
    }
}
