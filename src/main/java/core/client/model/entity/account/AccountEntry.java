package core.client.model.entity.account;

import java.io.Serializable;

/**
 * The account entry data that CustomerToCustomerCreatePayment reads and fills in.
 */
public class AccountEntry extends app.core.model.account.Account implements Serializable {
}
