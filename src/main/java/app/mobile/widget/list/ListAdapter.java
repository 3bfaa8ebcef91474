package app.mobile.widget.list;

import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #adapterType}, each item goes to {@link #bindViewHolder} and the rows' taps to
 * {@link #itemClickListener}, {@link #clickListener}, {@link #itemMenuListener} and
 * {@link #contextMenuListener}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ListAdapter<T> extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, PAYEE_WITH_IMAGE, TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.PAYEE;

    /** Told when a row is tapped. */
    public ItemClickListener<T> itemClickListener;

    /** Told when a row is tapped. */
    public ItemClickListener<T> clickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener<T> itemMenuListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener<T> contextMenuListener;

    /** @return true when the list holds rows (the payments of a payments list) */
    public boolean hasPayments() {
        return items != null && !items.isEmpty();
    }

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
        if (itemClickListener != null) itemClickListener.onItemClick(items, index);
        if (clickListener != null) clickListener.onItemClick(items, index);
    }

    @Override
    protected boolean onRowMenu(final PopupMenu popup, final int index) {
        boolean handled = false;
        if (itemMenuListener != null) {
            itemMenuListener.onCreateMenu(popup, items, index);
            handled = true;
        }
        if (contextMenuListener != null) {
            contextMenuListener.onCreateMenu(popup, items, index);
            handled = true;
        }
        return handled;
    }
}
