package app.banking.screens.ipay.adapters;

import app.banking.data.model.billpay.Payee;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Bill pay payees of the manage tab.
 */
public class PayeeManageAdapter extends TabAdapter<Payee> {

    /** Called when a row is tapped. */
    public ItemListener<Payee> clickListener;

    public PayeeManageAdapter(final List<Payee> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payee> items, final int position) {
        if (clickListener != null) clickListener.onItem(items, position);
    }
}
