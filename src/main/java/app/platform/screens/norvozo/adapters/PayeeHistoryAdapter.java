package app.platform.screens.norvozo.adapters;

import android.widget.PopupMenu;

import app.core.model.banking.payment.Payee;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Person-to-person payees of the history screen.
 */
public class PayeeHistoryAdapter extends TabAdapter<Payee> {

    /** Called when a row is tapped. */
    public ItemListener<Payee> clickCallback;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payee> menuCallback;

    public PayeeHistoryAdapter(final List<Payee> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<Payee> items, final int position) {
        if (clickCallback != null) clickCallback.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payee> items, final int position) {
        if (menuCallback != null) menuCallback.onMenu(popup, items, position);
    }
}
