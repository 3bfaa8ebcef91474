package app.core.domain.model.moxpay;

/**
 * PaymentType for RalroVelCreateRdc.
 */
public enum PaymentType {
	RDC;
}
