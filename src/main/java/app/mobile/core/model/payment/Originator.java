package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * The originator data that TransferAdapter reads and fills in.
 */
public class Originator implements Serializable {

	public String firstName;

	public String lastName;

	public String email;

	public String phone;
}
