package core.client.model.entity.c2c;

/**
 * C2cPayee for CustomerToCustomerCreatePayee, CustomerToCustomerCreatePayment.
 */
public interface C2cPayee {




	String getAccountType();

	String getAccountNumber();

	String getConfirmAccountNumber();

	public static class Builder {
	}
}
