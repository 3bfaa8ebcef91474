package core.client.model.entity.c2c;

import app.client.feature.ledger.form.NamedSubType;

/**
 * A kind of account a customer-to-customer payee may have (e.g. checking or savings), shown by its
 * name and sent by its id.
 */
public class AccountType extends NamedSubType {

	@Override
	public String toString() {
		return id;
	}
}
