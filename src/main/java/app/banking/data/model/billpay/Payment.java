/*
 * Plain serializable bill payment row; cancellable, recurring and nextPayment are bare booleans
 * that stay false unless set.
 */
package app.banking.data.model.billpay;

import java.io.Serializable;

/**
 * The payment data that BillPayIpayFragment reads and fills in.
 */
public class Payment implements Serializable {

	public boolean cancellable;

	public boolean recurring;

	public boolean nextPayment;

	public String id;

	public String payeeName;

	public java.math.BigDecimal amount;

	public java.util.Date date;

	public String accountId;

	public String status;

	public String memo;

	@Override
	public String toString() {
		return payeeName + " " + amount + " " + app.mobile.util.format.DateFormatter.formatDate(date) + " " + status;
	}
}
