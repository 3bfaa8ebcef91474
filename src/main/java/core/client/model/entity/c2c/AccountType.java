package core.client.model.entity.c2c;

import java.io.Serializable;

import app.client.feature.ledger.form.FormSubType;

/**
 * A kind of account a customer-to-customer payee may have (e.g. checking or savings).
 */
public class AccountType implements Serializable, FormSubType {

	public String id;

	public String name;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return id;
	}
}
