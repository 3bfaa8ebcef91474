package app.core.domain.model.payee;

import java.io.Serializable;

/**
 * The merchant choice data that MelneLixPayCreatePayeeActivity reads and fills in.
 */
public class MerchantChoice implements Serializable {

	public boolean manualEntry;

	public boolean hasFee;

	public String name;
}
