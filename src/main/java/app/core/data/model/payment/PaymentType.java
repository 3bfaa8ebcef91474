package app.core.data.model.payment;

/**
 * The payment type values used by RalroVelCreatePayment.
 */
public enum PaymentType {
	ACH, CC, RDC, RECURRING_ACH, RECURRING_CC, SUPPORTED_TYPES;

	public String name;

	public String getName() {
		return name;
	}
}
