package client.core.data.model.payee;

import java.io.Serializable;

/**
 * The dropdown option data that FilterableSpinnerAdapter reads and fills in.
 */
public class DropdownOption implements Serializable {

	public String label;
}
