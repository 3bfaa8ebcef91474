package app.core.data.model.payee;

import java.io.Serializable;

import app.client.feature.ledger.id.FrequencyId;
import app.core.data.model.p2p.P2pPayee;

/**
 * A p2p payee's own data as NorvoZoCreatePayee fills it in: name, nickname and bank account.
 */
public class Payee implements Serializable {

	public String firstName;

	public String lastName;

	public String nickname;

	public String accountNumber;

	public FrequencyId id;

	public AccountType accountType;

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

	public FrequencyId getId() {
		return id;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	/**
	 * Filled in field by field by the create-payee screen; it is itself the built payee, a
	 * {@link P2pPayee} that the review and submit screens read.
	 */
	public static class Builder extends P2pPayee {
		public String confirmAccountNumber;
		public boolean savePayee;

		@Override
		public boolean isSaved() {
			return savePayee;
		}
	}
}
