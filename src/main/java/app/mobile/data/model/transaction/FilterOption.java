package app.mobile.data.model.transaction;

import java.io.Serializable;

/**
 * The filter option data that AccountDetailsFragment reads and fills in.
 */
public class FilterOption implements Serializable {

	public String filterValue;

	public String getFilterValue() {
		return filterValue;
	}
}
