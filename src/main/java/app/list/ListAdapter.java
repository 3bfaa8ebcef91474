package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.widget.list.holder.PayeeViewHolder;
import com.dortevik.DH21377.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists built from one kind of row: it holds the items, creates the row view for its
 * {@link AdapterType}, hands each item to {@link #onBindViewHolder} and reports taps on the rows.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, TRANSFER
    }

    public List items;

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType adapterType = AdapterType.PAYEE;

    /** False until {@link #setItems} was called once. */
    public boolean loaded;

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
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item);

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
            case TRANSFER:
                return new ItemViewHolder(inflater.inflate(R.layout.list_item_history, parent, false));
            default:
                return new PayeeViewHolder(inflater.inflate(R.layout.list_item_payee, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        onBindViewHolder(holder, items.get(position));
    }
}
