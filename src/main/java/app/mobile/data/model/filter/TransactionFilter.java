package app.mobile.data.model.filter;

import java.io.Serializable;

/**
 * TransactionFilter for AccountDetailsFragment.
 */
public class TransactionFilter implements Serializable {

	public String toDate;

	public String fromDate;

	public String types;

	public boolean dateFilterEnabled;

	public boolean amountFilterEnabled;

	public String minAmount;

	public String maxAmount;

	public boolean typeFilterEnabled;

	private boolean filtered;

	public boolean isFiltered() {
		return filtered;
	}

	public String copy() {
		return null;
	}
}
