package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * The customer data that PayeeAdapter, PayeeFilter, RalroVelViewCustomerDetails read and fill in.
 */
public class Customer implements Serializable {

	public String firstName;

	public String lastName;

	public String email;

	public String phone;

	public String company;

	public String subtitle;

	public String address;
}
