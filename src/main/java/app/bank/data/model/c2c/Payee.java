package app.bank.data.model.c2c;

import java.io.Serializable;

/**
 * Payee for C2cDashboardFragment, PayeeIdConverter.
 */
public class Payee implements Serializable {

	private app.client.feature.ledger.id.FrequencyId id;

	public app.client.feature.ledger.id.FrequencyId getId() {
		return id;
	}
}
