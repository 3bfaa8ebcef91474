package app.list.tab;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters shown in {@link TabPage}s: one row per item, showing the item's text.
 * A tap on a row goes to {@link #onItemClick}, a tap on its action link (if any) to
 * {@link #onItemAction}, a long press opens a popup menu that
 * {@link #onItemMenu} fills and shows.
 *
 * @param <T> the item type
 */
public abstract class TabAdapter<T> extends RecyclerView.Adapter<TabAdapter.RowHolder> {

    /** Called with the adapter's items and the position of the row. */
    public interface ItemListener<T> {
        void onItem(List<T> items, int position);
    }

    /** Called with a popup menu anchored on the row, to fill and show it. */
    public interface MenuListener<T> {
        void onMenu(PopupMenu menu, List<T> items, int position);
    }

    public List<T> items;

    /** Called when a row is tapped. */
    public ItemListener<T> itemClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<T> menuListener;

    /** False until {@link #setItems} was called once. */
    public boolean loaded;

    public TabAdapter(final List<T> items) {
        this.items = items;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void setItems(final List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
        loaded = true;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** A row was tapped: {@link #itemClickListener} is told. */
    public void onItemClick(final List<T> items, final int position) {
        if (itemClickListener != null) itemClickListener.onItem(items, position);
    }

    /** A row was long-pressed; the menu is shown only if this ({@link #menuListener}) fills and shows it. */
    public void onItemMenu(final PopupMenu menu, final List<T> items, final int position) {
        if (menuListener != null) menuListener.onMenu(menu, items, position);
    }

    /**
     * Label of the row's action link, or null for rows without one.
     */
    public CharSequence getActionText() {
        return null;
    }

    /** The row's action link was tapped. */
    public void onItemAction(final List<T> items, final int position) {
    }

    /**
     * The text shown for an item.
     */
    public CharSequence getText(final T item) {
        return String.valueOf(item);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_primarycellbackgroundcolor_txt));

        final TextView title = new TextView(parent.getContext());
        title.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        row.addView(title);

        final TextView action = new TextView(parent.getContext());
        action.setTextColor(AppStrings.instance.getColor(R.string.alias_dashboard_headerbackgroundcolor_txt));
        action.setPadding(0, padding / 2, 0, 0);
        row.addView(action);
        return new RowHolder(row, title, action);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, final int position) {
        holder.title.setText(getText(items.get(position)));
        final CharSequence actionText = getActionText();
        holder.action.setVisibility(actionText != null ? View.VISIBLE : View.GONE);
        holder.action.setText(actionText);
        holder.action.setOnClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) onItemAction(items, index);
        });
        holder.itemView.setOnClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) onItemClick(items, index);
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return false;
            onItemMenu(new PopupMenu(v.getContext(), v), items, index);
            return true;
        });
    }

    /** Holds a row and its title view. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView action;

        public RowHolder(final View itemView, final TextView title, final TextView action) {
            super(itemView);
            this.title = title;
            this.action = action;
        }
    }
}
