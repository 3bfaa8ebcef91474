package core.banking.data.model.moxpay;

import java.io.Serializable;

/**
 * The customer data that RalroVelViewCustomerDetails reads and fills in.
 */
public class Customer implements Serializable {

	public String firstName;

	public String lastName;

	public String subtitle;

	public String email;

	public String phone;

	public String address;
}
