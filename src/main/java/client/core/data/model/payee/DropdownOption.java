package client.core.data.model.payee;

import java.io.Serializable;

/**
 * DropdownOption for FilterableSpinnerAdapter.
 */
public class DropdownOption implements Serializable {

	public String label;
}
