package lib.mobile.model.data.moxpay;

/**
 * The payment type values used by RalroVelCreateAch.
 */
public enum PaymentType {
	ACH, RECURRING_ACH;
}
