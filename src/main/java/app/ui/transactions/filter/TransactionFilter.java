/*
 * Filters the adapter's deposit transactions by a search string on the Filter's worker thread and
 * hands the result to the adapter on publish. The adapter sets source before each pass.
 * performFiltering stores each query in lastConstraint so that a later setItems can rerun it.
 */
package app.ui.transactions.filter;

import android.text.TextUtils;
import android.widget.Filter;

import app.core.ledger.transactions.DepositTransaction;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.ui.transactions.TransactionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransactionFilter extends Filter implements app.mobile.ui.accountdetails.search.TransactionSearchFilter
{
	public List<DepositTransaction> source;
	public final TransactionListAdapter adapter;
	public CharSequence lastConstraint;

	public TransactionFilter(TransactionListAdapter adapter)
	{
		// Starts from the adapter's current items, or from an empty list when there are none.
		source = adapter.items;
		if(source == null) {
			source = new ArrayList<>();
		}
		this.adapter = adapter;
	}

	@Override
	public void publishResults(CharSequence arg0, FilterResults result)
	{
		@SuppressWarnings("unchecked")
		List<DepositTransaction> value = (List<DepositTransaction>) result.values;
		adapter.setItemsFromFilter(value);
		adapter.filtering = false;
	}

	@Override
	public FilterResults performFiltering(CharSequence queryText)
	{
		//keep track in case the list is reset that we can call this again
		lastConstraint = queryText;
		FilterResults results = new FilterResults();
		List<DepositTransaction> find = new ArrayList<>();
		if (TextUtils.isEmpty(queryText))
		{
			synchronized (this)
			{
				if (source != null)
				{
					// An empty query returns the source list itself; a null source leaves values
					// null, which the adapter turns into an empty list.
					results.values = source;
					results.count = source.size();
				}
			}
		}
		else
		{
			// The lowercased query is matched as a substring of the lowercased date, the
			// lowercased description and the formatted amount, with missing fields as empty text.
			// For example, "rent" matches the description "Monthly RENT". Entries that aren't
			// DepositTransaction are skipped.
			final String searchString = queryText.toString().toLowerCase();

			for (Object transactionObj : source)
			{
				if (transactionObj instanceof DepositTransaction)
				{
					DepositTransaction transaction = (DepositTransaction) transactionObj;
					String dateText = transaction.getDate() == null ? "" : DateFormatter.formatDate(transaction.getDate().getTime()).toLowerCase();
					String descriptionText = transaction.getDescription() == null ? "" : transaction.getDescription().toLowerCase();
					String amountText = transaction.getAmount() == null ? "" : AmountFormatter.format(transaction.getAmount());

					if (dateText.contains(searchString) || descriptionText.contains(searchString) || amountText.contains(searchString))
					{
						find.add(transaction);
					}
				}

			}
			results.count = find.size();
			results.values = find;
		}
		return results;
	}
}
