package app.banking.screens.ipay.adapters;

import android.widget.PopupMenu;

import app.banking.data.model.billpay.Payee;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Bill pay payees of the manage tab.
 */
public class PayeeManageAdapter extends TabAdapter<Payee> {

    /** Called when a row is tapped. */
    public ItemListener<Payee> clickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payee> menuListener;

    public PayeeManageAdapter(final List<Payee> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payee> items, final int position) {
        if (clickListener != null) clickListener.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payee> items, final int position) {
        if (menuListener != null) menuListener.onMenu(popup, items, position);
    }
}
