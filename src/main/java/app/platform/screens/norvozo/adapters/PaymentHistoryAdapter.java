package app.platform.screens.norvozo.adapters;

import android.widget.PopupMenu;

import app.platform.data.core.persontoperson.Payment;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Person-to-person payment history.
 */
public class PaymentHistoryAdapter extends TabAdapter<Payment> {

    /** Called when a row is tapped. */
    public ItemListener<Payment> clickCallback;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payment> menuCallback;

    public PaymentHistoryAdapter(final List<Payment> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payment> items, final int position) {
        if (clickCallback != null) clickCallback.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payment> items, final int position) {
        if (menuCallback != null) menuCallback.onMenu(popup, items, position);
    }
}
