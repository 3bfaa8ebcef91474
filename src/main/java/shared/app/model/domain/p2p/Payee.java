package shared.app.model.domain.p2p;

import java.io.Serializable;

/**
 * Payee for FullPersonToPersonCreatePaymentActivity, FullPersonToPersonSubmitPaymentActivity.
 */
public class Payee implements Serializable {

	private String name;

	private boolean email;

	private String identifier;

	private shared.app.model.domain.p2p.TransferMethod method;

	public String getName() {
		return name;
	}

	public boolean isEmail() {
		return email;
	}

	public String getIdentifier() {
		return identifier;
	}

	public shared.app.model.domain.p2p.TransferMethod getMethod() {
		return method;
	}
}
