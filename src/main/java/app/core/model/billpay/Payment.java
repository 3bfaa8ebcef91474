/*
 * Holds one bill pay payment; BillPayInfo.getPayments turns each one into a history row.
 */
package app.core.model.billpay;

import java.io.Serializable;

/**
 * The payment data that BillPayInfoRequest reads and fills in.
 */
public class Payment implements Serializable {

	public app.core.model.billpay.Payee payee;

	public String payeeId;

	public app.core.model.account.Account fundingAccount;

	public String fundingAccountId;

	public String deliveryMethod;

	public java.util.Date sendOnDate;

	public app.core.model.entities.delivery.DeliveryOption deliveryOption;

	public java.util.Date deliverByDate;

	public String id;

	public java.math.BigDecimal amount;

	public String status;

	/**
	 * A pending payment is shown as cancellable, and as having remaining payments when it is also
	 * recurring.
	 */
	public boolean pending;

	public boolean recurring;

	public boolean expedited;

	/**
	 * Shown as the payee name; when this is null and a payee is set, the payee's name is shown
	 * instead.
	 */
	public String payeeName;

	public String payeeNickname;

	public String checkNumber;

	public String memo;

	public String confirmationId;


	/** The status group of a payment. */
	public enum Status {
		COMPLETE, FAILED, HOLD, PENDING
	}
}
