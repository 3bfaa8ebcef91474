package core.client.model.entity.c2c;

import java.io.Serializable;

/**
 * The c2c payment data that CustomerToCustomerCreatePayment reads and fills in.
 */
public class C2cPayment implements Serializable {

	public static class Builder {
	}
}
