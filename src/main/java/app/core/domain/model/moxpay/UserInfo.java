package app.core.domain.model.moxpay;

import java.io.Serializable;

import app.core.model.address.Address2;

/**
 * The payer's contact details sent with a merchant payment.
 */
public class UserInfo implements Serializable {

	public String firstName;

	public String lastName;

	public Address2 address;

	public String phone;

	public String email;

	public static BuilderImpl builder() {
		return new BuilderImpl();
	}

	/** Filled in field by field by RalroVelCreateUserInfo. */
	public static class BuilderImpl {
		public String firstName;
		public String lastName;
		public Address2 address;
		public String phone;
		public String email;

		public UserInfo build() {
			final UserInfo info = new UserInfo();
			info.firstName = firstName;
			info.lastName = lastName;
			info.address = address;
			info.phone = phone;
			info.email = email;
			return info;
		}
	}
}
