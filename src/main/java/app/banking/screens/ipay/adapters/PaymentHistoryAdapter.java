package app.banking.screens.ipay.adapters;

import android.widget.PopupMenu;

import app.banking.data.model.billpay.Payment;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Bill pay payment history.
 */
public class PaymentHistoryAdapter extends TabAdapter<Payment> {

    /** Called when a row is tapped. */
    public ItemListener<Payment> clickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payment> menuListener;

    public PaymentHistoryAdapter(final List<Payment> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payment> items, final int position) {
        if (clickListener != null) clickListener.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payment> items, final int position) {
        if (menuListener != null) menuListener.onMenu(popup, items, position);
    }
}
