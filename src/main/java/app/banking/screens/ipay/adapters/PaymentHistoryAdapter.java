/*
 * Passes row taps from TabAdapter on to clickListener with the tapped position.
 */
package app.banking.screens.ipay.adapters;

import app.banking.data.model.billpay.Payment;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Bill pay payment history.
 */
public class PaymentHistoryAdapter extends TabAdapter<Payment> {

    /** Called when a row is tapped. */
    public ItemListener<Payment> clickListener;

    public PaymentHistoryAdapter(final List<Payment> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payment> items, final int position) {
        // With no listener assigned the tap is dropped, so the adapter may be built before its
        // listener is set.
        if (clickListener != null) clickListener.onItem(items, position);
    }
}
