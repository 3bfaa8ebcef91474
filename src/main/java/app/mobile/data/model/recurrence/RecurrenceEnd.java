package app.mobile.data.model.recurrence;

import java.io.Serializable;

import app.core.model.recurrence.Frequency;

/**
 * How a recurring payment ends: never, after a number of payments (value is a Number) or on a
 * date (value is a Date).
 */
public class RecurrenceEnd implements Serializable {

	/**
	 * The end types. The recurrence row shows one entry view per type, in declaration order.
	 */
	public enum EndType implements Frequency {
		NONE("No end date"), COUNT("Number of payments"), DATE("End date");

		/** Same as {@link #COUNT}. */
		public static final EndType NUMBER = COUNT;
		/** Same as {@link #DATE}. */
		public static final EndType END_DATE = DATE;

		/** The end type's label on the confirm screen, e.g. "End date: 01/31/2027". */
		public final String label;

		EndType(String label) {
			this.label = label;
		}

		@Override
		public String getName() {
			return name();
		}
	}

	public final EndType endType;
	/** Same as {@link #endType}. */
	public final EndType type;
	/** Number of payments for COUNT, end Date for DATE, null for NONE. */
	public final Object value;

	public RecurrenceEnd(EndType endType, Object value) {
		this.endType = endType;
		this.type = endType;
		this.value = value;
	}
}
