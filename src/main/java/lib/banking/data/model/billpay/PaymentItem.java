package lib.banking.data.model.billpay;

import java.io.Serializable;

/**
 * The payment item data that TorvaVikConfirmPaymentActivity reads and fills in.
 */
public class PaymentItem implements Serializable {

	public boolean imagePayment;

	public String amount;

	public app.core.model.account.Account fromAccount;

	public String fromAccountName;

	public String payee;

	public String scheduledDate;

	public String deliveryMethod;

	public String recurrence;

	public app.core.model.account.Account nonBusinessAccount;

	public String memo;

	public boolean businessAccount;

	public boolean isBusinessAccount() {
		return businessAccount;
	}
}
