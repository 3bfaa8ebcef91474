package app.core.model.entities.recurrence;

import java.io.Serializable;

/**
 * The label of a frequency that exists only on screen, such as the "Select One" placeholder.
 */
public class FrequencyLabel implements Serializable {

	public final String text;

	public FrequencyLabel(Builder builder) {
		this.text = builder.text;
	}

	/** Collects the label's text. */
	public static class Builder {
		public String text;
	}
}
