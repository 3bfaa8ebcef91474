package app.core.service.model.retailplus;

import java.io.Serializable;
import java.math.BigDecimal;

import app.core.model.recurrence.Description;
import app.mobile.data.model.recurrence.RecurrenceEnd;

/**
 * A batch payment as the batch submit screen shows and sends it.
 */
public class Payment implements Serializable {

	public Batch batch;

	/** The offset account as shown. */
	public String offsetAccount;

	public java.util.Date date;

	public BatchRecurrence recurrence;

	public OriginatingId originatingId;

	public String memo;

	/** The batch paid: its name and totals. */
	public static class Batch implements Serializable {
		public String id;
		public String name;
		public BigDecimal creditTotal;
		public BigDecimal debitTotal;
	}

	/** How often the batch is paid and when that ends. */
	public static class BatchRecurrence implements Serializable {
		public Description frequency;
		public Details details = new Details();

		public static class Details implements Serializable {
			public RecurrenceEnd.EndType end;
			/** The end date or the number of payments, as the end type says. */
			public Object endValue;
		}

		@Override
		public String toString() {
			return frequency == null ? null : frequency.id;
		}
	}

	/** The originating id the batch is sent under. */
	public static class OriginatingId implements Serializable {
		public String id;
		public String value;
	}
}
