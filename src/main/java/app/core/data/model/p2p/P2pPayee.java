package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * The p2p payee data that NorvoZoReviewPayee, NorvoZoReviewPayment, NorvoZoSubmitPayee read and fill in.
 */
public class P2pPayee implements Serializable {

	public String firstName;

	public String lastName;

	public String nickname;

	public String accountNumber;

	public PayeeAccountType.Option accountType;

	public String fullName;

	public app.client.feature.ledger.id.FrequencyId id;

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

	public PayeeAccountType.Option getAccountType() {
		return accountType;
	}

	public String getFullName() {
		return fullName;
	}

	public app.client.feature.ledger.id.FrequencyId getId() {
		return id;
	}
}
