/*
 * Lists person-to-person payments through TabAdapter, which does all the work;
 * RequestHistoryAdapter reuses it for requests.
 */
package app.mobile.feature.bratevan.adapter;

import app.mobile.data.model.p2p.Payment;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Person-to-person payment history.
 */
public class HistoryAdapter extends TabAdapter<Payment> {

    public HistoryAdapter(final List<Payment> items) {
        super(items);
    }
}
