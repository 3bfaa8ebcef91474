package app.platform.data.core.persontoperson;

import java.io.Serializable;

/**
 * Payee for NorvoZoHistoryFragment.
 */
public class Payee implements Serializable {

	private app.client.feature.ledger.id.FrequencyId id;

	public app.client.feature.ledger.id.FrequencyId getId() {
		return id;
	}
}
