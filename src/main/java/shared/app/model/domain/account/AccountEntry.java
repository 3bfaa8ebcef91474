package shared.app.model.domain.account;

import java.io.Serializable;

/**
 * The account entry data that FullPersonToPersonCreatePaymentActivity reads and fills in.
 */
public class AccountEntry extends app.core.model.account.Account implements Serializable {
}
