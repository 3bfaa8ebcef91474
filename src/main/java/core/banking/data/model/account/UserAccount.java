package core.banking.data.model.account;

import java.io.Serializable;

/**
 * UserAccount for MemberToMemberCreatePayment, MemberToMemberSubmitPayment, PersonToPersonCreatePayment.
 */
public class UserAccount implements Serializable {

	public String displayName;
}
