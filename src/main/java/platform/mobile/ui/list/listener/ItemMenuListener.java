package platform.mobile.ui.list.listener;

import android.widget.PopupMenu;

import java.util.List;

/**
 * Fills the popup menu of a list row before it is shown.
 *
 * @param <T> the row item type
 */
public interface ItemMenuListener<T> {

    /**
     * @param popupMenu the row's popup menu, to add entries to
     * @param items the list's items
     * @param position the row
     */
    void onItemMenu(PopupMenu popupMenu, List<T> items, int position);
}
