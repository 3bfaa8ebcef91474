package app.core.data.model.payee;

import java.io.Serializable;

/**
 * The payee data that NorvoZoCreatePayee reads and fills in.
 */
public class Payee implements Serializable {

	public String firstName;

	public String lastName;

	public String nickname;

	public String accountNumber;

	public String id;

	public String accountType;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getId() {
		return id;
	}

	public String getAccountType() {
		return accountType;
	}

	public static class Builder {
	}
}
