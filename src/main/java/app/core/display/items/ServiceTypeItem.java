package app.core.display.items;

import java.io.Serializable;

/**
 * The service type item data that AccountToAccountCreateTransfer reads and fills in.
 */
public class ServiceTypeItem implements Serializable {

	public String code;

	public app.core.model.domain.transfer.ServiceType serviceType;

	public app.core.model.domain.transfer.ServiceType getServiceType() {
		return serviceType;
	}

	public ServiceTypeItem(app.core.model.domain.transfer.ServiceType serviceType) {
		this.serviceType = serviceType;
	}
}
