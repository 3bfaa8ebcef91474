package app.core.model.billpay;

import java.io.Serializable;

/**
 * DeliveryMethodOption for BillPayInfoRequest.
 */
public class DeliveryMethodOption implements Serializable {

	public String id;

	public String description;
}
