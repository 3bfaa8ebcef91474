package app.mobile.feature.bratevan.adapter;

import android.widget.PopupMenu;

import app.mobile.data.model.p2p.Payment;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Person-to-person payment history.
 */
public class HistoryAdapter extends TabAdapter<Payment> {

    /** Called when a row is tapped. */
    public ItemListener<Payment> itemClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payment> menuListener;

    public HistoryAdapter(final List<Payment> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payment> items, final int position) {
        if (itemClickListener != null) itemClickListener.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payment> items, final int position) {
        if (menuListener != null) menuListener.onMenu(popup, items, position);
    }
}
