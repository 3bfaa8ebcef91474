package app.filter;

import android.widget.Filter;

import lib.mobile.model.data.moxpay.Merchant;
import app.mobile.core.model.payment.Payment;
import app.filter.adapter.TransferAdapter;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of Filter that filters the items of a {@link TransferAdapter} by a text query.
 */
public class TransferFilter extends Filter {

    //The List of original transfer ArrayList items.
    public final List<Payment> transfers;
    public TransferAdapter adapter;

    /**
     * Constructor which takes full Transfers list.
     *
     * @param transfers List of all transfers.
     * @param adapter   The adapter to filter.
     */
    public TransferFilter(TransferAdapter adapter, List<Payment> transfers) {
        this.transfers = transfers;
        this.adapter = adapter;
    }

    /**
     * {@inheritDoc}.
     *
     * @param query The text to filter by.
     * @return Filtered list of Payment objects.
     */
	@Override
	public FilterResults performFiltering(CharSequence query) {
		Filter.FilterResults results = new Filter.FilterResults();

		List<Payment> filterList = new ArrayList<>();
		for (int i = 0; i < transfers.size(); i++) {
			Payment transfer = transfers.get(i);

			Merchant m = transfer.merchant;
			// Matches the text as shown on screen: formatted amount and date, case-insensitively.
			// The alias match is case-sensitive. The merchant, its name, memo and query must be
			// non-null; alias and description may be null.
			if (m.name.toLowerCase().contains(query.toString().toLowerCase())
					|| (m.alias != null && m.alias.contains(query))
					|| (transfer.description != null && transfer.description.toLowerCase().contains(query.toString().toLowerCase()))
					|| (AmountFormatter.format(transfer.amount).toLowerCase().contains(query.toString().toLowerCase()))
					|| (DateFormatter.format(transfer.date).toLowerCase().contains(query.toString().toLowerCase()))
					|| (transfer.memo.toLowerCase().contains(query.toString().toLowerCase()))) {
				filterList.add(transfer);
			}
		}

		results.count = filterList.size();
		results.values = filterList;

		return results;
	}

    @Override
    public void publishResults(CharSequence query, FilterResults results) {

        List<Payment> items = (List<Payment>) results.values;
	    // Called on the UI thread; a null result leaves the shown rows unchanged.
	    if (items != null) {
		    adapter.setItems(items);
	    }
    }
}
