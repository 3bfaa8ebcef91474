package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * Payment for BillPayIpaySubmitPayment.
 */
public class Payment implements Serializable {

	public String date;

	public String amount;

	public String frequencyId;

	public String numberOfPayments;

	public String endDate;

	public String memo;

	public String accountId;

	public String paymentId;

	public String payeeId;
}
