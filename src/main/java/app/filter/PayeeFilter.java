package app.filter;

import android.widget.Filter;

import app.mobile.core.model.payment.Customer;
import app.filter.adapter.PayeeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of Filter that filters the items of a {@link PayeeAdapter} by a text query.
 */
public class PayeeFilter extends Filter {

    //The List of all payees.
    public final List<Customer> payees;
    public PayeeAdapter adapter;

    /**
     * Constructor which takes the full payee list.
     *
     * @param transfers  List of all payees.
     * @param adapter The adapter to filter.
     */
    public PayeeFilter(List<Customer> transfers, PayeeAdapter adapter) {
        payees = transfers;
        this.adapter = adapter;
    }

	@Override
	public Filter.FilterResults performFiltering(CharSequence constraint) {
		Filter.FilterResults results = new Filter.FilterResults();

		List<Customer> filterList = new ArrayList<>();
		for (int i = 0; i < payees.size(); i++ ) {
			Customer payee = payees.get(i);
			if (payee.firstName.toLowerCase().contains(constraint.toString().toLowerCase())
				|| payee.lastName.toLowerCase().contains(constraint.toString().toLowerCase())
				|| payee.email.toLowerCase().contains(constraint.toString().toLowerCase())
				|| (payee.phone != null && payee.phone.toLowerCase().contains(constraint.toString().toLowerCase()))
				|| (payee.company != null && payee.company.toLowerCase().contains(constraint.toString().toLowerCase()))) {
				filterList.add(payee);
			}
		}

		results.count = filterList.size();
		results.values = filterList;

		return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {

		List<Customer> items = (List<Customer>) results.values;
		// values is always a list from performFiltering; the check only stops a null value from
		// reaching setItems.
		if (items != null) {
			// Called on the UI thread.
			adapter.setItems(items);
		}
	}
}
