package ui.list;

import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.listener.ItemClickListener;
import app.mobile.widget.list.RowListAdapter;
import java.util.List;
import platform.mobile.ui.list.listener.ItemMenuListener;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #adapterType}, each item goes to {@link #bindViewHolder} and the rows' taps to
 * {@link #clickListener} and {@link #menuListener}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ListAdapter extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.TRANSFER;

    /** Told when a row is tapped. */
    public ItemClickListener clickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener menuListener;

    public ListAdapter(final List items) {
        super(items, true);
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
        return Row.valueOf(adapterType.name());
    }

    @Override
    protected void onRowClick(final int index) {
        if (clickListener != null) clickListener.onItemClick(items, index);
    }

    @Override
    protected boolean onRowMenu(final PopupMenu popup, final int index) {
        if (menuListener == null) return false;
        menuListener.onItemMenu(popup, items, index);
        return true;
    }
}
