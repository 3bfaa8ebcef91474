package core.banking.data.model.p2p;

import java.io.Serializable;

/**
 * Payee for MemberToMemberSubmitPayment, PersonToPersonCreatePayee, PersonToPersonCreatePayment.
 */
public class Payee implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public Object getId() {
		return null;
	}
}
