package platform.mobile.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import com.dortevik.DH21377.R;
import java.util.ArrayList;
import java.util.List;
import platform.mobile.ui.list.holder.ItemViewHolder;

/**
 * Base of the lists built from one kind of row: it holds the items, creates the row view for its
 * {@link AdapterType}, hands each item to {@link #bindItem} and reports taps on the rows.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The kinds of rows. */
    public enum AdapterType {
        TRANSFER
    }

    public List items;

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.TRANSFER;

    /** False until {@link #setItems} was called once. */
    public boolean loaded;

    /** Told when a row is tapped. */
    public ItemClickListener onItemClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener<? extends java.io.Serializable> onItemLongPressListener;

    /** True while no items were ever given, so the screen should load them. */
    public boolean needsItems() {
        return !loaded;
    }

    public ListAdapter(final List items) {
        this.items = items != null ? items : new ArrayList();
    }

    /**
     * Shows these items instead of the current ones.
     */
    public void setItems(final List items) {
        this.items = items != null ? items : new ArrayList();
        loaded = true;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Fills the row view of one item.
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, Object item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (adapterType) {
            case TRANSFER:
                return new ItemViewHolder(inflater.inflate(R.layout.list_item_history, parent, false));
            default:
                return new ItemViewHolder(inflater.inflate(R.layout.list_item_history, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindItem(holder, items.get(position));
        holder.itemView.setOnClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            if (onItemClickListener != null) onItemClickListener.onItemClick(items, index);
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return false;
            boolean handled = false;
            final PopupMenu popup = new PopupMenu(v.getContext(), v);
            if (onItemLongPressListener != null) {
                onItemLongPressListener.onCreateMenu(popup, items, index);
                handled = true;
            }
            return handled;
        });
    }
}
