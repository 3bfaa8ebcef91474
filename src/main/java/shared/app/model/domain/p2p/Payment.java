package shared.app.model.domain.p2p;

import java.io.Serializable;

/**
 * Payment for FullPersonToPersonCreatePaymentActivity, FullPersonToPersonReviewPaymentActivity, FullPersonToPersonSubmitPaymentActivity.
 */
public class Payment implements Serializable {

	public String amount;

	public String direction;

	public int account;

	public shared.app.model.domain.p2p.Payee payee;

	public String method;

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


	public static class Direction {
	}
}
