package app.core.domain.model.payee;

import java.io.Serializable;

/**
 * The merchant choice data that MelneLixPayCreatePayeeActivity reads and fills in.
 */
public class MerchantChoice extends client.core.data.model.payee.DropdownOption implements Serializable {

	public boolean manualEntry;

	public boolean hasFee;

	public String name;
}
