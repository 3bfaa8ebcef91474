/*
 * Tab list adapter for external transfers that adds nothing to the base adapter's behaviour.
 */
package app.a2a.ui.adapter;

import app.data.model.a2a.ExternalTransfer;
import app.list.tab.TabAdapter;

import java.util.List;

/**
 * Account-to-account transfer history.
 */
public class TransferHistoryAdapter extends TabAdapter<ExternalTransfer> {

    public TransferHistoryAdapter(final List<ExternalTransfer> items) {
        super(items);
    }
}
