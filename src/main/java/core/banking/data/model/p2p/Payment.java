/*
 * Serializable person-to-person payment. The constructor sets only the amount, nickname and type,
 * and the rest is set later through fields or setters. The two getters for display prefer the
 * linked payer or payee objects over the plain text fields.
 */
package core.banking.data.model.p2p;

import java.io.Serializable;

/**
 * The payment data that MemberToMemberReviewPayment, MemberToMemberSubmitPayment, PersonToPersonSubmitPayment read and fill in.
 */
public class Payment implements Serializable {

	public java.math.BigDecimal amount;

	public String fromAccount;

	public String payeeName;

	public String date;

	public String memo;

	public core.banking.data.model.account.UserAccount payer;

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public String getFromAccount() {
		// When a payer is set, its account number wins, even if it is null; the fromAccount text
		// is used only without a payer.
		return payer != null ? payer.getAccountNumber() : fromAccount;
	}

	public String getPayeeName() {
		// The same precedence applies here: the payee's name when a payee is set, otherwise the
		// payeeName text.
		return payee != null ? payee.getName() : payeeName;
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
	public String nickname;
	public String type;

	/**
	 * All other fields stay null until set directly or through setPayer or setPayee.
	 */
	public Payment(java.math.BigDecimal amount, String nickname, String type) {
		this.amount = amount;
		this.nickname = nickname;
		this.type = type;
	}

	public core.banking.data.model.p2p.Payee payee;

	public void setPayee(core.banking.data.model.p2p.Payee arg0) {
		this.payee = arg0;
	}
}
