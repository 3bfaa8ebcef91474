package shared.app.model.domain.p2p;

import java.io.Serializable;

/**
 * The payment data that FullPersonToPersonCreatePaymentActivity, FullPersonToPersonReviewPaymentActivity, FullPersonToPersonSubmitPaymentActivity read and fill in.
 */
public class Payment extends app.mobile.data.model.p2p.Payment implements Serializable {

	public java.math.BigDecimal amount;

	public Direction direction;

	public app.core.model.account.Account account;

	public shared.app.model.domain.p2p.Payee payee;

	public shared.app.model.domain.p2p.TransferMethod method;

	public String memo;

	public boolean secretEnabled;

	public String secret;

	public boolean securityEnabled;

	public String securityQuestion;

	public String securityResponse;

	public boolean cancellable;

	public String paymentDate;

	public java.math.BigDecimal fee;

	public String note;

	public boolean needsFetch;

	/** @return the payee and the amount, as the history list shows them */
	@Override
	public String toString() {
		return (payee == null ? "" : payee.getName() + " ") + amount;
	}


	/** Whether the user sends the money or requests it. */
	public enum Direction {
		SEND, RECEIVE
	}
}
