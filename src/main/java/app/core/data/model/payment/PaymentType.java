package app.core.data.model.payment;

/**
 * PaymentType for RalroVelCreatePayment.
 */
public enum PaymentType {
	ACH, CC, RDC, RECURRING_ACH, RECURRING_CC, SUPPORTED_TYPES;

	private String name;

	public String getName() {
		return name;
	}
}
