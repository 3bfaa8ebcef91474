package platform.mobile.ui.list;

import android.widget.PopupMenu;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import app.mobile.widget.list.RowListAdapter;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #adapterType}, each item goes to {@link #bindItem} and the rows' taps to
 * {@link #onItemClickListener} and {@link #onItemLongPressListener}.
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
    public ItemClickListener onItemClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener<? extends java.io.Serializable> onItemLongPressListener;

    /** True while no items were ever given, so the screen should load them. */
    public boolean needsItems() {
        return !loaded;
    }

    public ListAdapter(final List items) {
        super(items, true);
    }

    @Override
    protected Row row() {
        return Row.valueOf(adapterType.name());
    }

    @Override
    protected void onRowClick(final int index) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(items, index);
    }

    @Override
    protected boolean onRowMenu(final PopupMenu popup, final int index) {
        if (onItemLongPressListener == null) return false;
        onItemLongPressListener.onCreateMenu(popup, items, index);
        return true;
    }
}
