package app.core.model.recurrence;

import java.io.Serializable;

import app.client.feature.ledger.form.RecurrenceRule;
import app.client.feature.ledger.id.FrequencyId;
import app.core.model.entities.recurrence.FrequencyLabel;

/**
 * A frequency the user can pick for a payment or transfer, e.g. "Monthly", with the text shown
 * for it and whether it means a one-time payment.
 */
public class Description implements Frequency, Serializable {

	/** The rule the frequency stands for. */
	public final RecurrenceRule type;
	public FrequencyId frequencyId;
	public String id;
	public String name;
	/** The text shown for the frequency. */
	public String description;
	public boolean oneTime;
	/** Same as {@link #oneTime}, under the name some screens read. */
	public boolean once;
	public boolean isOneTime;
	/** Hidden frequencies stay valid for existing payments but are not offered. */
	public boolean hidden;
	public boolean primary;
	/** A locked frequency cannot be changed when the payment is edited. */
	public boolean locked;
	/** The text shown for the frequency where it cannot be changed. */
	public String label;

	public Description(Builder builder) {
		this.frequencyId = builder.frequencyId;
		RecurrenceRule.RuleBuilder rule = new RecurrenceRule.RuleBuilder();
		rule.frequencyId = builder.frequencyId;
		rule.name = builder.name;
		rule.description = builder.description;
		this.type = rule.build();
		this.id = builder.frequencyId != null ? builder.frequencyId.value : builder.name;
		this.name = builder.name;
		this.description = builder.description;
		this.oneTime = builder.oneTime || builder.isOneTime;
		this.once = this.oneTime;
		this.isOneTime = this.oneTime;
		this.hidden = builder.hidden;
		this.primary = builder.primary;
		this.label = builder.description != null ? builder.description : builder.name;
	}

	/** @return the text shown for the frequency, or its name when there is none */
	@Override
	public String getName() {
		return description != null ? description : name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Description)) {
			return false;
		}
		Description other = (Description) o;
		return frequencyId != null ? frequencyId.equals(other.frequencyId)
				: other.frequencyId == null && getName() != null && getName().equals(other.getName());
	}

	@Override
	public int hashCode() {
		return frequencyId != null ? frequencyId.hashCode() : (getName() != null ? getName().hashCode() : 0);
	}

	@Override
	public String toString() {
		return getName();
	}

	/** Collects the fields of a frequency while it is parsed or made up. */
	public static class Builder implements Serializable {
		public FrequencyId frequencyId;
		public String name;
		public String description;
		public boolean oneTime;
		public boolean isOneTime;
		public boolean hidden;
		public boolean primary;

		public Builder() {
		}

		/** Takes the id, name and text of a rule. */
		public Builder(RecurrenceRule.RuleBuilder rule) {
			this.frequencyId = rule.getFrequencyId();
			this.name = rule.name;
			this.description = rule.getDescription();
		}

		/** A frequency known only by its label. */
		public Builder(FrequencyLabel.Builder label) {
			this.description = label.text;
		}

		public Description build() {
			return new Description(this);
		}
	}

	/** The builder under the name the bill pay screens use. */
	public static class DescriptionBuilder extends Builder {

		public DescriptionBuilder() {
		}

		public DescriptionBuilder(RecurrenceRule.RuleBuilder rule) {
			super(rule);
		}
	}
}
