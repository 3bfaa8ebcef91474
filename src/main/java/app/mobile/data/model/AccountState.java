package app.mobile.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A loaded list for one account (its transactions, for instance) and whether it must be loaded
 * again before it is shown.
 */
public class AccountState<T> implements Serializable {

	public List<T> items;
	/** Set when the list is out of date. */
	public boolean stale;

	public AccountState(List<T> items) {
		this.items = items;
	}
}
