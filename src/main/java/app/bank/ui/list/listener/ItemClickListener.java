package app.bank.ui.list.listener;

import java.util.List;

/**
 * Told when a row of a list is clicked.
 *
 * @param <T> the row item type
 */
public interface ItemClickListener<T> {

    /**
     * @param items the list's items
     * @param position the clicked row
     */
    void onItemClick(List<T> items, int position);
}
