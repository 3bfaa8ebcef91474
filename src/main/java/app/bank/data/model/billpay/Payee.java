package app.bank.data.model.billpay;

import java.io.Serializable;

/**
 * The payee data that MelneLixPayFragment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;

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
}
