package core.client.model.entity.c2c;

import java.io.Serializable;

import java.util.List;

/**
 * PayeeProvider for CustomerToCustomerCreatePayee, CustomerToCustomerCreatePayment.
 */
public class PayeeProvider implements Serializable {

	public String payeeSettings;

	public Object getAccountTypes() {
		return null;
	}
}
