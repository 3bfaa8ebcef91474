package client.core.ui.lists;

import android.widget.PopupMenu;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.fragments.listeners.ItemLongClickListener;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import app.mobile.widget.list.RowListAdapter;
import app.mobile.widget.list.holder.PayeeViewHolder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #itemType}, each item goes to {@link #bindItem}, the rows' taps to {@link #clickListener},
 * {@link #longClickListener} and {@link #menuListener} (from the chevron when a long press is
 * taken), and the items are kept in the order of
 * {@link #comparator}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ListAdapter extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType itemType = AdapterType.PAYEE;

    /** Told when a row is tapped. */
    public ItemClickListener clickListener;

    /** Told when a row is long-pressed. */
    public ItemLongClickListener longClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener menuListener;

    /** Orders the items from now on (null keeps the given order). */
    public Comparator comparator;

    public void setComparator(final Comparator comparator) {
        this.comparator = comparator;
        if (comparator != null) {
            Collections.sort(items, comparator);
            notifyDataSetChanged();
        }
    }

    public ListAdapter(final List items) {
        super(items, true);
    }

    @Override
    protected void sortItems() {
        if (comparator != null) Collections.sort(this.items, comparator);
    }

    @Override
    protected Row row() {
        return Row.valueOf(itemType.name());
    }

    @Override
    protected void onRowClick(final int index) {
        if (clickListener != null) clickListener.onItemClick(items, index);
    }

    @Override
    protected boolean onRowLongPress(final int index) {
        if (longClickListener == null) return false;
        longClickListener.onItemLongClick(items, index);
        return true;
    }

    /** A row whose long press is taken opens its menu from its chevron. */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (longClickListener != null && holder instanceof PayeeViewHolder) {
            ((PayeeViewHolder) holder).chevronView.setOnClickListener(v -> onRowMenu(new PopupMenu(v.getContext(), v), holder.getAdapterPosition()));
        }
    }

    @Override
    protected boolean onRowMenu(final PopupMenu popup, final int index) {
        if (menuListener == null) return false;
        menuListener.onCreateMenu(popup, items, index);
        return true;
    }
}
