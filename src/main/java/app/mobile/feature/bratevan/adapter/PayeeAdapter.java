/*
 * Lists person-to-person payees in a tabbed list, with every list behavior inherited from
 * TabAdapter.
 */
package app.mobile.feature.bratevan.adapter;

import app.mobile.data.model.p2p.Payee;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Person-to-person payees.
 */
public class PayeeAdapter extends TabAdapter<Payee> {

    public PayeeAdapter(final List<Payee> items) {
        super(items);
    }
}
