package app.core.model.billpay;

import java.io.Serializable;

/**
 * The payment options data that BillPayInfoRequest reads and fills in.
 */
public class PaymentOptions implements Serializable {

	public boolean useDeliverByDate;
}
