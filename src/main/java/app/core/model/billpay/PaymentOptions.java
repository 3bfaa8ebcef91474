package app.core.model.billpay;

import java.io.Serializable;

/**
 * PaymentOptions for BillPayInfoRequest.
 */
public class PaymentOptions implements Serializable {

	public boolean useDeliverByDate;
}
