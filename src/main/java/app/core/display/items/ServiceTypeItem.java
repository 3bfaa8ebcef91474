package app.core.display.items;

import java.io.Serializable;

/**
 * ServiceTypeItem for AccountToAccountCreateTransfer.
 */
public class ServiceTypeItem implements Serializable {

	public String code;

	private String serviceType;

	public String getServiceType() {
		return serviceType;
	}
}
