package app.core.model.recurrence;

import java.io.Serializable;

/**
 * How the server's bill pay rules may end.
 */
public class Termination implements Serializable {

	/** The end conditions; each carries the text the server gives for it. */
	public enum TerminateCondition {
		NONE, END_DATE, NUMBER;

		/** Shown for the condition; set when the bill pay data is parsed. */
		public String description;
	}
}
