package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The profile data that FenbeRiaCreateBatchPayment, FenbeRiaSelectBatch read and fill in.
 */
public class Profile implements Serializable {

	public java.util.List<core.mobile.common.model.batch.Batch> batches = new java.util.ArrayList<>();

	public java.util.List<core.mobile.common.model.batch.Batch> getBatches() {
		return batches;
	}

	/** The batch payment settings of the profile. */
	public static class Settings implements Serializable {
		public boolean recurringEnabled;
		public boolean backdateEnabled;
		public boolean futureDateEnabled;
		/** The earliest start of a recurring batch payment. */
		public java.util.Date recurrenceStartDate;
		/** The frequencies a new recurring batch payment may have. */
		public java.util.List<app.core.model.recurrence.Description> recurrenceOptions = new java.util.ArrayList<>();

		/**
		 * @return the frequencies offered when a payment is sent again: the profile's options, and
		 * the payment's own frequency when the profile no longer offers it
		 */
		public java.util.List<app.core.model.recurrence.Description> getRecurrenceOptions(Payment payment) {
			final java.util.List<app.core.model.recurrence.Description> options = new java.util.ArrayList<>(recurrenceOptions);
			if (payment.recurrence != null && payment.recurrence.frequency != null && !options.contains(payment.recurrence.frequency)) {
				options.add(payment.recurrence.frequency);
			}
			return options;
		}
	}

	/** How batch payments of the profile are sent. */
	public static class PaymentMethod implements Serializable {
		public String code;
		/** The text shown for the method. */
		public String displayName;
	}

	/** The originating ids of the profile, each for one payment type (e.g. "ACH_BATCH"). */
	public static class Originators implements Serializable {
		public java.util.List<OriginatingAccount> items = new java.util.ArrayList<>();

		public java.util.List<OriginatingAccount> getByType(String type) {
			final java.util.List<OriginatingAccount> result = new java.util.ArrayList<>();
			for (OriginatingAccount item : items) {
				if (type.equals(item.type)) {
					result.add(item);
				}
			}
			return result;
		}
	}

	public final Settings settings = new Settings();
	public final PaymentMethod paymentMethod = new PaymentMethod();
	public final Originators originators = new Originators();

	public Settings getSettings() {
		return settings;
	}

	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	public Originators getOriginators() {
		return originators;
	}

	public java.util.List<app.data.model.fenberia.Payee> payees;
	public java.util.List<app.data.model.fenberia.Payment> payments;
	public app.data.model.fenberia.OriginatorIds originatorIds = new app.data.model.fenberia.OriginatorIds();

	/** Whether the user may make retail plus payments. */
	public static class UserEligibility implements Serializable {
		public boolean eligible;
	}

	public final UserEligibility userEligibility = new UserEligibility();

	public UserEligibility getUserEligibility() {
		return userEligibility;
	}

	public java.util.List<app.data.model.fenberia.Payee> getPayees() {
		return payees;
	}

	public java.util.List<app.data.model.fenberia.Payment> getPayments() {
		return payments;
	}

	public app.data.model.fenberia.OriginatorIds getOriginatorIds() {
		return originatorIds;
	}
}
