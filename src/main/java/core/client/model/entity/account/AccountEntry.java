package core.client.model.entity.account;

import java.io.Serializable;

/**
 * AccountEntry for CustomerToCustomerCreatePayment.
 */
public class AccountEntry implements Serializable {
}
