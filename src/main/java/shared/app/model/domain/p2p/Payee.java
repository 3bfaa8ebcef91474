package shared.app.model.domain.p2p;

import java.io.Serializable;

/**
 * The payee data that FullPersonToPersonCreatePaymentActivity, FullPersonToPersonSubmitPaymentActivity read and fill in.
 */
public class Payee extends app.mobile.data.model.p2p.Payee implements Serializable {

	public String name;

	public boolean email;

	public String identifier;

	public shared.app.model.domain.p2p.TransferMethod method;

	public String getName() {
		return name;
	}

	/** @return the name, as the payee list shows it */
	@Override
	public String toString() {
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

	public Payee() {
	}

	/**
	 * @param id the payee's id, null for a new payee
	 * @param name the payee's name
	 * @param identifier the e-mail address or phone number the money is sent to
	 * @param method how the money is sent
	 */
	public Payee(String id, String name, String identifier, shared.app.model.domain.p2p.TransferMethod method) {
		this.id = id;
		this.name = name;
		this.identifier = identifier;
		this.method = method;
		this.email = identifier != null && identifier.contains("@");
	}
}
