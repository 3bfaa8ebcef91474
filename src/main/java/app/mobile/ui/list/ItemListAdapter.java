package app.mobile.ui.list;

import android.view.View;
import android.widget.PopupMenu;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import app.mobile.widget.list.RowListAdapter;
import com.dortevik.DH21377.R;
import java.util.List;

/**
 * The lists built from one kind of row, by the names their adapters use: the row kind is
 * {@link #type}, each item goes to {@link #onBindViewHolder(RecyclerView.ViewHolder, Object)} and
 * the rows' taps to {@link #clickListener}, {@link #menuListener} and, for a row's action link,
 * {@link #actionListener}.
 *
 * @param <T> the row item type the listeners are told about
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ItemListAdapter<T> extends RowListAdapter {

    /** The kinds of rows. */
    public enum AdapterType {
        PAYEE, TRANSFER
    }

    /** Which kind of rows the list shows; decides the row view. */
    public AdapterType type = AdapterType.PAYEE;

    /** Told when a row is tapped. */
    public ItemClickListener<T> clickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public ItemMenuListener<T> menuListener;

    /** Told when a row's action link is tapped. */
    public ItemClickListener<T> actionListener;

    public ItemListAdapter(final List items) {
        super(items, true);
    }

    /**
     * Fills the row view of one item.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item);

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final Object item) {
        onBindViewHolder(holder, item);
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
        if (menuListener == null) return false;
        menuListener.onCreateMenu(popup, items, index);
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final View action = holder.itemView.findViewById(R.id.list_item_action);
        if (action != null) {
            action.setOnClickListener(v -> {
                final int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && actionListener != null) actionListener.onItemClick(items, index);
            });
        }
    }
}
