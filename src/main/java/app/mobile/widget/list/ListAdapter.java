package app.mobile.widget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.widget.list.holder.PayeeViewHolder;
import app.mobile.widget.list.holder.PayeeWithImageViewHolder;
import com.dortevik.DH21377.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists built from one kind of row: it holds the items, creates the row view for its
 * {@link AdapterType}, hands each item to {@link #bindViewHolder} and reports taps on the rows.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, PAYEE_WITH_IMAGE, TRANSFER
    }

    public List items;

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.PAYEE;

    /** False until {@link #setItems} was called once. */
    public boolean loaded;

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
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Object item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (adapterType) {
            case PAYEE:
                return new PayeeViewHolder(inflater.inflate(R.layout.list_item_payee, parent, false));
            case PAYEE_WITH_IMAGE:
                return new PayeeWithImageViewHolder(inflater.inflate(R.layout.list_item_payee_with_image, parent, false));
            case TRANSFER:
                return new ItemViewHolder(inflater.inflate(R.layout.list_item_history, parent, false));
            default:
                return new PayeeViewHolder(inflater.inflate(R.layout.list_item_payee, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder(holder, items.get(position));
        holder.itemView.setOnClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            if (itemClickListener != null) itemClickListener.onItemClick(items, index);
            if (clickListener != null) clickListener.onItemClick(items, index);
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return false;
            boolean handled = false;
            final PopupMenu popup = new PopupMenu(v.getContext(), v);
            if (itemMenuListener != null) {
                itemMenuListener.onCreateMenu(popup, items, index);
                handled = true;
            }
            if (contextMenuListener != null) {
                contextMenuListener.onCreateMenu(popup, items, index);
                handled = true;
            }
            return handled;
        });
    }
}
