package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * Payment for FenbeRiaCreatePayment.
 */
public class Payment implements Serializable {

	public core.banking.app.features.retailplus.PaymentMethod paymentMethod;

	public boolean credit;

	public boolean internationalWire;

	public java.util.Currency currency;

	public java.util.Date paymentDate;

	public String sameDay;

	public core.banking.app.features.retailplus.Payee payee;

	public core.banking.app.features.accounts.Account2 offsetAccount;

	public String offsetAccountNumber;

	public String offsetAccountName;

	public String memo;

	public java.math.BigDecimal amount;

	public String payeeId;

	public app.core.model.recurrence.Recurrence recurrence;

	public String amountText;

	public core.banking.app.features.retailplus.OriginatingAccount originId;

	public boolean recurring;

	public boolean unbalanced;

	public core.banking.app.features.accounts.Account2 getOffsetAccount() {
		return offsetAccount;
	}

	public void setRecurrence(app.core.model.recurrence.Recurrence getValue) {
		this.recurrence = getValue;
	}
}
