package lib.mobile.model.data.moxpay;

/**
 * PaymentType for RalroVelCreateAch.
 */
public enum PaymentType {
	ACH, RECURRING_ACH;
}
