package client.core.data.model.payee;

import java.io.Serializable;

/**
 * The payee data that PayeeItemBinder, SpinnerItemRenderer read and fill in.
 */
public class Payee implements Serializable {

	public String id;

	public String name;

	/** The payee's rules: a reminder or an automatic recurring payment. */
	public java.util.List<Rule> rules = new java.util.ArrayList<>();

	/** A payee rule, known by its type ("reminder" or "recurrence"). */
	public static class Rule implements Serializable {
		public String type;

		public boolean isReminder() {
			return "reminder".equalsIgnoreCase(type);
		}

		public boolean isRecurrence() {
			return "recurrence".equalsIgnoreCase(type);
		}
	}

	public String accountSuffix;

	/** The account number at the payee, its phone and its type (BUSINESS, PERSONAL), for editing. */
	public String accountNumber;

	public String phone;

	public String type;

	/** The payee's scheduled payments, the next one first. */
	public java.util.List<Payment> payments = new java.util.ArrayList<>();

	public String nickname;

	public String lastPaidDate;

	public java.math.BigDecimal lastPaidAmount;

	public String getLastPaidDate() {
		return lastPaidDate;
	}

	public java.math.BigDecimal getLastPaidAmount() {
		return lastPaidAmount;
	}

	public boolean hasPayments() {
		return payments != null && !payments.isEmpty();
	}
}
