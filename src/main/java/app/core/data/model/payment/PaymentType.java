package app.core.data.model.payment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How a merchant payment is made: bank account (ACH), card (CC) or a deposited check (RDC),
 * once or recurring.
 */
public enum PaymentType implements app.client.feature.ledger.form.FormSubType {
	ACH, CC, RDC, RECURRING_ACH, RECURRING_CC;

	/** The types the payment-type spinner offers; the recurring ones are chosen through them. */
	public static final List<PaymentType> SUPPORTED_TYPES = Collections.unmodifiableList(Arrays.asList(ACH, CC, RDC));

	/** The text shown for the type; its constant name until one is set. */
	public String name;

	@Override
	public String getName() {
		return name != null ? name : name();
	}

	@Override
	public String toString() {
		return getName();
	}
}
