package app.client.feature.ledger.id;

import java.io.Serializable;

/**
 * A server id (of a frequency, payee, payment, schedule ...) kept as its text. Two ids are equal
 * when their texts are.
 */
public class FrequencyId implements Serializable {

	public final String value;

	public FrequencyId(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FrequencyId)) {
			return false;
		}
		return value == null ? ((FrequencyId) o).value == null : value.equals(((FrequencyId) o).value);
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	/** @return the id text, as it is sent to the server */
	@Override
	public String toString() {
		return value;
	}
}
