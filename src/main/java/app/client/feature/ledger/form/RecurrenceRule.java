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
		this.id = builder.frequencyId != null ? builder.frequencyId : builder.id;
		this.name = builder.name;
		this.description = builder.description;
	}

	/** Collects the fields of a rule while it is parsed. */
	public static class RuleBuilder implements Serializable {
		public FrequencyId id;
		public FrequencyId frequencyId;
		public String name;
		public String description;

		public RecurrenceRule build() {
			return new RecurrenceRule(this);
		}
	}
}
