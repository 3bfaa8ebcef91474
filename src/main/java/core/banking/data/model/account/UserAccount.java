package core.banking.data.model.account;

import java.io.Serializable;

/**
 * The user account data that MemberToMemberCreatePayment, MemberToMemberSubmitPayment, PersonToPersonCreatePayment read and fill in.
 */
public class UserAccount extends app.core.model.account.Account implements Serializable {

	public String displayName;
}
