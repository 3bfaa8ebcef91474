package app.mobile.data.model.filter;

import java.io.Serializable;

/**
 * The transaction filter data that AccountDetailsFragment reads and fills in.
 */
public class TransactionFilter implements Serializable {

	public java.util.Calendar toDate;

	public java.util.Calendar fromDate;

	public String types;

	public boolean dateFilterEnabled;

	public boolean amountFilterEnabled;

	public String minAmount;

	public String maxAmount;

	public boolean typeFilterEnabled;

	public boolean filtered;

	public boolean isFiltered() {
		return filtered;
	}

	public String copy() {
		return null;
	}
}
