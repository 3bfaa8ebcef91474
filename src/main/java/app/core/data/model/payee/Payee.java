package app.core.data.model.payee;

import java.io.Serializable;

/**
 * Payee for NorvoZoCreatePayee.
 */
public class Payee implements Serializable {

	private String firstName;

	private String lastName;

	private String nickname;

	private String accountNumber;

	private String id;

	private String accountType;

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
