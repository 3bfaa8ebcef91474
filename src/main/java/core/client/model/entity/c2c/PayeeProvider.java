package core.client.model.entity.c2c;

import java.io.Serializable;

import java.util.List;

/**
 * The payee provider data that CustomerToCustomerCreatePayee, CustomerToCustomerCreatePayment read and fill in.
 */
public class PayeeProvider implements Serializable {

	public String payeeSettings;

	public Object getAccountTypes() {
		return null;
	}
}
