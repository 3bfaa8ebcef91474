package app.platform.data.core.persontoperson;

import java.io.Serializable;

/**
 * The payee data that NorvoZoHistoryFragment reads and fills in.
 */
public class Payee implements Serializable {

	public app.client.feature.ledger.id.FrequencyId id;

	public app.client.feature.ledger.id.FrequencyId getId() {
		return id;
	}
}
