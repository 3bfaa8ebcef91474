package client.core.data.model.payee;

import java.io.Serializable;

/**
 * The payment data that TransferItemBinder reads and fills in.
 */
public class Payment implements Serializable {

	public String id;

	/** The series a recurring payment belongs to. */
	public String seriesId;

	public boolean cancelable;

	public String payeeName;

	public String description;

	public java.math.BigDecimal amount;

	public boolean recurring;

	public String deliveryDate;

	public String sendDate;

	public Payee payee;

	/** How the payment repeats, or null for a one-time payment. */
	public Repeat recurrence;

	/** A payment's repetition: its frequency, shown by label (e.g. "Monthly"). */
	public static class Repeat implements Serializable {
		public final FrequencyText frequency = new FrequencyText();
	}

	public static class FrequencyText implements Serializable {
		public String label;
	}

	public boolean isRecurring() {
		return recurring;
	}

	/** @return true when the payment is set to be sent on a date to come */
	public boolean isScheduled() {
		return sendDate != null;
	}
}
