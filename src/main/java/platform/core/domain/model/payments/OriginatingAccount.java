package platform.core.domain.model.payments;

import app.client.feature.ledger.form.NamedSubType;

/**
 * An originating (company) id a business payment is sent under, offered for one payment method
 * (e.g. "ACH").
 */
public class OriginatingAccount extends NamedSubType {

	/** The payment method the id may be used with. */
	public String method;
}
