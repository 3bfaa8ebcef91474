package app.a2a.ui.adapter;

import android.widget.PopupMenu;

import app.data.model.a2a.ExternalTransfer;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Account-to-account transfer history.
 */
public class TransferHistoryAdapter extends TabAdapter<ExternalTransfer> {

    /** Called when a row is tapped. */
    public ItemListener<ExternalTransfer> itemClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<ExternalTransfer> menuListener;

    public TransferHistoryAdapter(final List<ExternalTransfer> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<ExternalTransfer> items, final int position) {
        if (itemClickListener != null) itemClickListener.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<ExternalTransfer> items, final int position) {
        if (menuListener != null) menuListener.onMenu(popup, items, position);
    }
}
