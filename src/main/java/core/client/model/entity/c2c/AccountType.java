package core.client.model.entity.c2c;

import java.io.Serializable;

/**
 * The account type data that CustomerToCustomerCreatePayee, CustomerToCustomerCreatePayment read and fill in.
 */
public class AccountType implements Serializable {
}
