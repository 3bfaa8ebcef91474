package lib.banking.data.model.billpay;

import java.io.Serializable;

/**
 * PaymentItem for TorvaVikConfirmPaymentActivity.
 */
public class PaymentItem implements Serializable {

	public boolean imagePayment;

	public String amount;

	public int fromAccount;

	public String fromAccountName;

	public String payee;

	public String scheduledDate;

	public String deliveryMethod;

	public String recurrence;

	public int nonBusinessAccount;

	public String memo;

	private boolean businessAccount;

	public boolean isBusinessAccount() {
		return businessAccount;
	}
}
