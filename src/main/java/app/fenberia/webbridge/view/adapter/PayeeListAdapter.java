package app.fenberia.webbridge.view.adapter;

import android.widget.PopupMenu;

import app.data.model.fenberia.Payee;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Payees (or payee batches) of the payments tab.
 */
public class PayeeListAdapter extends TabAdapter<Payee> {

    /** Called when a row is tapped. */
    public ItemListener<Payee> itemSelectedCallback;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payee> contextMenuCallback;

    public PayeeListAdapter(final List<Payee> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payee> items, final int position) {
        if (itemSelectedCallback != null) itemSelectedCallback.onItem(items, position);
    }

    @Override
    public CharSequence getText(final Payee item) {
        return item.name;
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payee> items, final int position) {
        if (contextMenuCallback != null) contextMenuCallback.onMenu(popup, items, position);
    }
}
