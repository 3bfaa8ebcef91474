/*
 * Tab list adapter for external accounts that passes row taps, with the full item list and
 * position, to a listener set from outside.
 */
package app.a2a.ui.adapter;

import app.data.model.a2a.ExternalAccount;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * External (account-to-account) accounts.
 */
public class ExternalAccountAdapter extends TabAdapter<ExternalAccount> {

    /** Called when a row is tapped. */
    public ItemListener<ExternalAccount> actionClickListener;

    public ExternalAccountAdapter(final List<ExternalAccount> items) {
        super(items);
    }

    @Override
    public void onItemClick(final List<ExternalAccount> items, final int position) {
        // With no listener set, a tap does nothing here.
        if (actionClickListener != null) actionClickListener.onItem(items, position);
    }
}
