package app.mobile.widget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.holder.HtmlViewHolder;
import app.mobile.widget.list.holder.PayeeViewHolder;
import app.mobile.widget.list.holder.PayeeWithImageViewHolder;
import com.dortevik.DH21377.R;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import platform.mobile.ui.list.holder.ItemViewHolder;

/**
 * Base of the lists built from one kind of row: it holds the items, creates the row view of its
 * {@link Row}, hands each item to {@link #bindItem} and reports taps on the rows to
 * {@link #onRowClick} and long presses to {@link #onRowLongPress}, else {@link #onRowMenu}. The list
 * adapters of the screens (each package's ListAdapter or ItemListAdapter) keep the names their
 * callers use and hand on to this one.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The kinds of rows: the layout of the row view and the holder made for it. */
    public enum Row {
        PAYEE(R.layout.list_item_payee, PayeeViewHolder::new),
        PAYEE_WITH_IMAGE(R.layout.list_item_payee_with_image, PayeeWithImageViewHolder::new),
        TRANSFER(R.layout.list_item_history, ItemViewHolder::new),
        APPROVAL(R.layout.list_item_html_detail, HtmlViewHolder::new);

        final int layout;
        final Function<View, RecyclerView.ViewHolder> holder;

        Row(final int layout, final Function<View, RecyclerView.ViewHolder> holder) {
            this.layout = layout;
            this.holder = holder;
        }
    }

    public List items;

    /** False until {@link #setItems} was called once. */
    public boolean loaded;

    /** False for the lists that leave their rows' taps alone. */
    private final boolean reportsTaps;

    protected RowListAdapter(final List items, final boolean reportsTaps) {
        this.items = items != null ? items : new ArrayList();
        this.reportsTaps = reportsTaps;
    }

    /**
     * Shows these items instead of the current ones.
     */
    public void setItems(final List items) {
        this.items = items != null ? items : new ArrayList();
        sortItems();
        loaded = true;
        notifyDataSetChanged();
    }

    /** Puts the items given in the list's order; the given order stays unless a list has one. */
    protected void sortItems() {
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Fills the row view of one item.
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, Object item);

    /** The kind of rows the list shows; decides the row view. */
    protected abstract Row row();

    /** A row was tapped. */
    protected void onRowClick(final int index) {
    }

    /** A row was long-pressed; true when someone was told. */
    protected boolean onRowLongPress(final int index) {
        return false;
    }

    /** Fills the popup menu of a long-pressed row; true when someone was told. */
    protected boolean onRowMenu(final PopupMenu popup, final int index) {
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final Row row = row();
        return row.holder.apply(inflater.inflate(row.layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindItem(holder, items.get(position));
        if (!reportsTaps) return;
        holder.itemView.setOnClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            onRowClick(index);
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return false;
            return onRowLongPress(index) || onRowMenu(new PopupMenu(v.getContext(), v), index);
        });
    }
}
