/*
 * Holds one bill pay payee; BillPayInfo finds payees by id and copies these fields into its own
 * list items.
 */
package app.core.model.billpay;

import java.io.Serializable;

/**
 * The payee data that BillPayInfoRequest reads and fills in.
 */
public class Payee implements Serializable {

	public java.util.List<app.core.model.billpay.rule.RuleParser.Rule> rules = new java.util.ArrayList<>();

	public String name;

	public String nickname;

	public String phone;

	public String accountNumber;

	public java.util.Map<String, Object> metadata;

	/**
	 * BillPayInfo calls equals on this when matching each payment's payeeId, so a listed payee
	 * needs a non-null id.
	 */
	public String id;

	public String type;

	public String accountNumberForDisplay;

	public java.util.List<String> pendingPaymentIds;

	public java.util.List<String> completedPaymentIds;

	public java.math.BigDecimal lastPaymentAmount;

	public java.util.Date lastPaymentDate;
}
