package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * Customer for PayeeAdapter, PayeeFilter.
 */
public class Customer implements Serializable {

	public String firstName;

	public String lastName;

	public String email;

	public String phone;

	public String company;
}
