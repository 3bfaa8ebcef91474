package app.core.model.billpay;

import java.io.Serializable;

/**
 * BillPayInfo for BillPayInfoRequest.
 */
public class BillPayInfo implements Serializable {

	public String options;

	public String ruleOptions;

	public String deliveryMethodOptions;

	public String frequencyOptions;

	public String terminateConditions;

	public String payments;

	public String payees;

	public String accounts;


	public String findPayee(String payeeId) {
		return null;
	}

	public int findAccount(String fundingAccountId) {
		return 0;
	}

	public void lookup(String fundingAccountId) {
	}
}
