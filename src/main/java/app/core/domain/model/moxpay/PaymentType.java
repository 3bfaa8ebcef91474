package app.core.domain.model.moxpay;

/**
 * The payment type values used by RalroVelCreateRdc.
 */
public enum PaymentType {
	RDC;
}
