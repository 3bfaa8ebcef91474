package core.client.model.entity.c2c;

import java.io.Serializable;

/**
 * AccountType for CustomerToCustomerCreatePayee, CustomerToCustomerCreatePayment.
 */
public class AccountType implements Serializable {
}
