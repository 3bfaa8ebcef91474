package platform.core.domain.model.payments;

import java.io.Serializable;

/**
 * A small business payment as the submit screen shows and sends it.
 */
public class Payment implements Serializable {

	public Payee payee;

	public Method method;

	/** The from account as shown. */
	public String fromAccount;

	public boolean credit;

	public OriginatingId originatingId;

	public boolean showCurrency;

	public java.util.Currency currency;

	/** The amount as entered (plain decimal text). */
	public String amount;

	public app.core.model.recurrence.Recurrence recurrence;

	public boolean recurring;

	public java.util.Date startDate;

	public String memo;

	/** The payee paid. */
	public static class Payee implements Serializable {
		public String id;
		public String displayName;

		@Override
		public String toString() {
			return id;
		}
	}

	/** How the payment is sent: code "ACH", "Wire" or "I_Wire", and the text shown for it. */
	public static class Method implements Serializable {
		public String code;
		public String label;

		public String getCode() {
			return code;
		}

		@Override
		public String toString() {
			return code;
		}
	}

	/** The originating (company) id the payment is sent under. */
	public static class OriginatingId implements Serializable {
		public String id;
		public String name;

		@Override
		public String toString() {
			return id;
		}
	}
}
