package app.core.model.billpay;

import java.io.Serializable;

/**
 * Payment for BillPayInfoRequest.
 */
public class Payment implements Serializable {

	public String payee;

	public String payeeId;

	public int fundingAccount;

	public String fundingAccountId;

	public String deliveryMethod;

	public String sendOnDate;

	public String deliveryOption;

	public String deliverByDate;

	public String id;

	public String amount;

	public String status;

	public boolean pending;

	public boolean recurring;

	public String expedited;

	public String payeeName;

	public String payeeNickname;

	public String checkNumber;

	public String memo;

	public String confirmationId;


	public static class Status {
	}
}
