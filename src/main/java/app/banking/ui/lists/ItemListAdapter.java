package app.banking.ui.lists;

import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import app.mobile.widget.list.RowListAdapter;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #type}, each item goes to {@link #bind} and the rows' taps to {@link #clickListener} and
 * {@link #longClickListener}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ItemListAdapter extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType type = AdapterType.PAYEE;

    /** Told when a row is tapped. */
    public ItemClickListener clickListener;

    /** Fills and shows the popup menu of a long-pressed row; the rows are serializable bill pay models. */
    public ItemMenuListener<java.io.Serializable> longClickListener;

    public ItemListAdapter(final List items) {
        super(items, true);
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
        return Row.valueOf(type.name());
    }

    @Override
    protected void onRowClick(final int index) {
        if (clickListener != null) clickListener.onItemClick(items, index);
    }

    @Override
    protected boolean onRowMenu(final PopupMenu popup, final int index) {
        if (longClickListener == null) return false;
        longClickListener.onCreateMenu(popup, items, index);
        return true;
    }
}
