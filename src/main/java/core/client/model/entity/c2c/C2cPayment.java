package core.client.model.entity.c2c;

import java.io.Serializable;

/**
 * C2cPayment for CustomerToCustomerCreatePayment.
 */
public class C2cPayment implements Serializable {

	public static class Builder {
	}
}
