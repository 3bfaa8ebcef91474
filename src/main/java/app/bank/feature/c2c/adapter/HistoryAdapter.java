package app.bank.feature.c2c.adapter;

import android.widget.PopupMenu;

import app.bank.data.model.c2c.Payment;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Customer-to-customer payment history.
 */
public class HistoryAdapter extends TabAdapter<Payment> {

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payment> contextMenuListener;

    public HistoryAdapter(final List<Payment> items) {
        super(items);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payment> items, final int position) {
        if (contextMenuListener != null) contextMenuListener.onMenu(popup, items, position);
    }
}
