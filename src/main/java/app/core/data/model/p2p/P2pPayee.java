package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * P2pPayee for NorvoZoReviewPayee, NorvoZoReviewPayment, NorvoZoSubmitPayee.
 */
public class P2pPayee implements Serializable {

	private String firstName;

	private String lastName;

	private String nickname;

	private String accountNumber;

	private PayeeAccountType.Option accountType;

	private String fullName;

	private app.client.feature.ledger.id.FrequencyId id;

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
