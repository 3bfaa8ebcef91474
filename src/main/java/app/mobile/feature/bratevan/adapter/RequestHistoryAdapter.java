package app.mobile.feature.bratevan.adapter;

import app.mobile.data.model.p2p.Payment;

import java.util.List;

/**
 * Person-to-person history of money requests; shown like the payment history.
 */
public class RequestHistoryAdapter extends HistoryAdapter {

    public RequestHistoryAdapter(final List<Payment> items) {
        super(items);
    }
}
