package app.core.domain.model.moxpay;

import java.io.Serializable;

/**
 * The user info data that RalroVelCreateUserInfo reads and fills in.
 */
public class UserInfo implements Serializable {

	public String firstName;

	public String lastName;

	public app.core.model.address.Address2 address;

	public String phone;

	public String email;

	public static BuilderImpl builder() {
		return null;
	}

	public static class BuilderImpl {
	}
}
