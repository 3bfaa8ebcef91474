package app.mobile.core.model.schedule;

import java.io.Serializable;

/**
 * When a payment is sent: its label (e.g. "Every month"), whether it has no repetition at all
 * (isNone), and its details.
 */
public class Schedule implements Serializable {

	public String label;

	/** True when the payment does not repeat. */
	public boolean isNone = true;

	public final Details details = new Details();

	public static class Details implements Serializable {
		/** True for a payment sent only once. */
		public boolean oneTime = true;
	}
}
