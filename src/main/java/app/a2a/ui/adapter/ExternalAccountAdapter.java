package app.a2a.ui.adapter;

import android.widget.PopupMenu;

import app.data.model.a2a.ExternalAccount;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * External (account-to-account) accounts.
 */
public class ExternalAccountAdapter extends TabAdapter<ExternalAccount> {

    /** Called when a row is tapped. */
    public ItemListener<ExternalAccount> actionClickListener;

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<ExternalAccount> menuListener;

    public ExternalAccountAdapter(final List<ExternalAccount> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<ExternalAccount> items, final int position) {
        if (actionClickListener != null) actionClickListener.onItem(items, position);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<ExternalAccount> items, final int position) {
        if (menuListener != null) menuListener.onMenu(popup, items, position);
    }
}
