package core.banking.data.model.p2p;

import java.io.Serializable;

/**
 * Payment for MemberToMemberReviewPayment, MemberToMemberSubmitPayment, PersonToPersonSubmitPayment.
 */
public class Payment implements Serializable {

	private String amount;

	private String fromAccount;

	private String payeeName;

	private String date;

	private String memo;

	private core.banking.data.model.account.UserAccount payer;

	public String getAmount() {
		return amount;
	}

	public String getFromAccount() {
		return fromAccount;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public String getDate() {
		return date;
	}

	public String getMemo() {
		return memo;
	}

	public void setPayer(core.banking.data.model.account.UserAccount payer) {
		this.payer = payer;
	}
}
