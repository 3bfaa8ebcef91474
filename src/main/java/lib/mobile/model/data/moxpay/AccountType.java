package lib.mobile.model.data.moxpay;

/**
 * AccountType for RalroVelCreateAch.
 */
public enum AccountType {
	;

	public String option;
}
