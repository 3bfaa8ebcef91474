package core.banking.data.model.p2p;

import java.io.Serializable;

/**
 * The payee data that MemberToMemberSubmitPayment, PersonToPersonCreatePayee, PersonToPersonCreatePayment read and fill in.
 */
public class Payee implements Serializable {

	public String id;
	public String name;
	public String type;
	public String email;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	/** @return the name, as the payee spinner shows it */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * @param id the payee's id or account number
	 * @param name the payee's (last) name
	 * @param type the payee's account or transfer type
	 * @param email the payee's e-mail address, when known
	 */
	public Payee(String id, String name, String type, String email) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.email = email;
	}
}
