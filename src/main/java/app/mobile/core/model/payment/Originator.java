package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * Originator for TransferAdapter.
 */
public class Originator implements Serializable {

	public String firstName;

	public String lastName;

	public String email;

	public String phone;
}
