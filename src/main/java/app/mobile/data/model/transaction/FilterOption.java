package app.mobile.data.model.transaction;

import java.io.Serializable;

/**
 * FilterOption for AccountDetailsFragment.
 */
public class FilterOption implements Serializable {

	private String filterValue;

	public String getFilterValue() {
		return filterValue;
	}
}
