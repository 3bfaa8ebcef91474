/*
 * Serializable state of one small business payment as it is filled in: method, direction, payee,
 * offset account, originating id, amount, date, currency and recurrence. Fields are public and
 * mostly set directly, and the three methods are plain accessors and setters.
 */
package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * The payment data that FenbeRiaCreatePayment reads and fills in.
 */
public class Payment implements Serializable {

	public core.banking.app.features.retailplus.PaymentMethod paymentMethod;

	public boolean credit;

	public boolean internationalWire;

	public java.util.Currency currency;

	public java.util.Date paymentDate;

	public boolean sameDay;

	public core.banking.app.features.retailplus.Payee payee;

	public app.mobile.data.model.account.Account2 offsetAccount;

	public String offsetAccountNumber;

	public String offsetAccountName;

	public String memo;

	public java.math.BigDecimal amount;

	public String payeeId;

	public app.core.model.recurrence.Recurrence recurrence;

	/**
	 * Holds the typed text, while amount holds a number; nothing in this class derives one from
	 * the other.
	 */
	public String amountText;

	public core.banking.app.features.retailplus.OriginatingAccount originId;

	public boolean recurring;

	public boolean unbalanced;

	/** The ACH transfer type shown to the user (credit or debit). */
	public String transferType;

	/**
	 * Only this string changes; the credit flag is left as it was.
	 */
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}

	public app.mobile.data.model.account.Account2 getOffsetAccount() {
		return offsetAccount;
	}

	/**
	 * Stores the value as given, null included.
	 */
	public void setRecurrence(app.core.model.recurrence.Recurrence getValue) {
		this.recurrence = getValue;
	}
}
