package lib.mobile.model.data.moxpay;

/**
 * The account type values used by RalroVelCreateAch.
 */
public enum AccountType {
	;

	public String option;
}
