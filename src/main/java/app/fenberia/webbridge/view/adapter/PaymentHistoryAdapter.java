package app.fenberia.webbridge.view.adapter;

import android.widget.PopupMenu;

import app.data.model.fenberia.Payment;
import app.list.tab.TabAdapter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

/**
 * Payment history of the payments tab.
 */
public class PaymentHistoryAdapter extends TabAdapter<Payment> {

    /** Called when a row is tapped. */
    public ItemListener<Payment> itemSelectedCallback;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payment> contextMenuCallback;

    public PaymentHistoryAdapter(final List<Payment> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payment> items, final int position) {
        if (itemSelectedCallback != null) itemSelectedCallback.onItem(items, position);
    }

    @Override
    public CharSequence getText(final Payment item) {
        if (item.isTax) {
            return item.taxPayment.toString();
        }
        return (item.payee != null ? item.payee.name : item.payeeId) + ", " + item.amountText + ", "
                + DateFormatter.create().format(item.paymentDate) + ", " + item.status;
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payment> items, final int position) {
        if (contextMenuCallback != null) contextMenuCallback.onMenu(popup, items, position);
    }
}
