package app.core.domain.model.payee;

import java.io.Serializable;

/**
 * MerchantChoice for MelneLixPayCreatePayeeActivity.
 */
public class MerchantChoice implements Serializable {

	public boolean manualEntry;

	public boolean hasFee;

	public String name;
}
