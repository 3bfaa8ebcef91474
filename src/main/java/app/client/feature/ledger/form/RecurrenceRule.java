package app.client.feature.ledger.form;

import java.io.Serializable;

import app.client.feature.ledger.id.FrequencyId;

/**
 * One recurrence rule the server offers: its id, its name and the text that describes it.
 */
public class RecurrenceRule implements Serializable {

	public final FrequencyId id;
	public final String name;
	public final String description;

	public RecurrenceRule(RuleBuilder builder) {
		this.id = builder.getFrequencyId();
		this.name = builder.name;
		this.description = builder.getDescription();
	}

	/** Collects the fields of a rule while it is parsed. */
	public static class RuleBuilder implements Serializable {
		public FrequencyId id;
		public FrequencyId frequencyId;
		public String name;
		public String description;
		/** Same as {@link #frequencyId}, under the name some screens set. */
		public FrequencyId frequency;
		/** Same as {@link #description}, under the name some screens set. */
		public String displayText;

		/** @return the rule's id, whichever of its names was set */
		public FrequencyId getFrequencyId() {
			return frequencyId != null ? frequencyId : id != null ? id : frequency;
		}

		/** @return the rule's text, whichever of its names was set */
		public String getDescription() {
			return description != null ? description : displayText;
		}

		public RecurrenceRule build() {
			return new RecurrenceRule(this);
		}
	}
}
