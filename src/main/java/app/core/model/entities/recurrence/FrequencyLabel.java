package app.core.model.entities.recurrence;

import java.io.Serializable;

/**
 * The label of a frequency that exists only on screen, such as the "Select One" placeholder.
 */
public class FrequencyLabel implements Serializable {

	/** Collects the label's text. */
	public static class Builder {
		public String text;
	}
}
