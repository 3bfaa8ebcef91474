package app.core.model.billpay;

import java.io.Serializable;

/**
 * The delivery method option data that BillPayInfoRequest reads and fills in.
 */
public class DeliveryMethodOption implements Serializable {

	public String id;

	public String description;
}
