package app.core.model.billpay;

import java.io.Serializable;

/**
 * Payee for BillPayInfoRequest.
 */
public class Payee implements Serializable {

	public String rules;

	public String name;

	public String nickname;

	public String phone;

	public String accountNumber;

	public String metadata;

	public String id;

	public String type;

	public String accountNumberForDisplay;

	public String pendingPaymentIds;

	public String completedPaymentIds;

	public String lastPaymentAmount;

	public String lastPaymentDate;
}
