package core.client.model.entity.billpay;

import java.io.Serializable;

/**
 * The payment data that BillPayIpaySubmitPayment reads and fills in.
 */
public class Payment implements Serializable {

	public java.util.Date date;

	public java.math.BigDecimal amount;

	public String frequencyId;

	public String numberOfPayments;

	public java.util.Date endDate;

	public String memo;

	public String accountId;

	public String paymentId;

	public String payeeId;
}
