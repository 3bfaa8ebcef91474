package app.bank.ui.fragments.listeners;

import java.util.List;

/**
 * Told when a row of a list is long-pressed.
 *
 * @param <T> the row item type
 */
public interface ItemLongClickListener<T> {

    /**
     * @param items the list's items
     * @param position the pressed row
     */
    void onItemLongClick(List<T> items, int position);
}
