package app.mobile.data.model.account;

import java.io.Serializable;

/**
 * Account2 for AccountDetailsFragment, AccountLoadCallback.
 */
public class Account2 implements Serializable {

	public String number;

	public String fromDate;

	public String toDate;

	public String formattedNumber;

	public boolean transactionsEnabled;

	public String name;

	public String pendingRefresh;
}
