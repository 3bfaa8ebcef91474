package platform.core.domain.model.payments;

import java.io.Serializable;

import app.client.feature.ledger.form.FormSubType;

/**
 * An originating (company) id a business payment is sent under, offered for one payment method
 * (e.g. "ACH").
 */
public class OriginatingAccount implements Serializable, FormSubType {

	public String id;

	public String name;

	/** The payment method the id may be used with. */
	public String method;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
