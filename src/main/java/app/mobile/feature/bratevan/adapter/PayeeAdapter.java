package app.mobile.feature.bratevan.adapter;

import android.widget.PopupMenu;

import app.mobile.data.model.p2p.Payee;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Person-to-person payees.
 */
public class PayeeAdapter extends TabAdapter<Payee> {

    /** Called when a row is tapped. */
    public ItemListener<Payee> itemClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payee> menuListener;

    public PayeeAdapter(final List<Payee> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payee> items, final int position) {
        if (itemClickListener != null) itemClickListener.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payee> items, final int position) {
        if (menuListener != null) menuListener.onMenu(popup, items, position);
    }
}
