package app.filter;

import android.widget.Filter;

import lib.mobile.model.data.moxpay.Merchant;
import app.filter.adapter.PayeeWithImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of Filter that filters the items of a {@link PayeeWithImageAdapter} by a text query.
 */
public class PayeeWithImageFilter extends Filter {

    //The List of all payees.
    public final List<Merchant> payees;
    public PayeeWithImageAdapter adapter;

    /**
     * Constructor which takes the full payee list.
     *
     * @param transfers  List of all payees.
     * @param adapter The adapter to filter.
     */
    public PayeeWithImageFilter(PayeeWithImageAdapter adapter, List<Merchant> transfers) {
        payees = transfers;
        this.adapter = adapter;
    }

	@Override
	public Filter.FilterResults performFiltering(CharSequence constraint) {
		Filter.FilterResults results = new FilterResults();

		List<Merchant> filterList = new ArrayList<>();
		for (int i = 0; i < payees.size(); i++ ) {
			Merchant payee = payees.get(i);

			// The name match ignores case, but the alias match is case-sensitive. name and
			// constraint must be non-null; alias may be null.
			if (payee.name.toLowerCase().contains(constraint.toString().toLowerCase())
					|| (payee.alias != null && payee.alias.contains(constraint))) {
				filterList.add(payee);
			}
		}

		results.count = filterList.size();
		results.values = filterList;

		return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {

		List<Merchant> items = (List<Merchant>) results.values;
		// performFiltering always puts a list in values, so no null check is done here.
		adapter.setItems(items);
	}
}
