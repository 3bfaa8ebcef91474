package app.core.model.recurrence;

import java.io.Serializable;

import app.client.feature.ledger.form.RecurrenceRule;
import app.mobile.data.model.recurrence.RecurrenceEnd;

/**
 * The repetition of a payment or transfer: its frequency and, when it repeats, how it ends.
 */
public class Recurrence implements Serializable {

	public final Description description;
	/** Same as {@link #description}. */
	public final Description frequency;
	/** Null when the payment does not end or happens once. */
	public final RecurrenceEnd end;

	public Recurrence(Description description, RecurrenceEnd end) {
		this.description = description;
		this.frequency = description;
		this.end = end;
	}

	/** @return the frequency's id, as the server knows it (e.g. "MONTHLY") */
	@Override
	public String toString() {
		return frequency == null ? null : frequency.id;
	}

	/** Builder of the rule a frequency is made from. */
	public static class RuleBuilder extends RecurrenceRule.RuleBuilder {
	}
}
