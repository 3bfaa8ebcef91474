package app.main.model.domain.textbanking;

import java.io.Serializable;

/**
 * The text banking state data that DorvoNorDialog reads and fills in.
 */
public class TextBankingState implements Serializable {

	public String primaryNumber;

	public String secondaryNumber;

	public boolean primaryEnabled;

	public boolean secondaryEnabled;

	public String primaryAccountNumber;

	public String fromAccountNumber;

	public boolean primaryAccount;

	public boolean fromAccount;

	public boolean getPrimaryAccount() {
		return primaryAccount;
	}

	public boolean getFromAccount() {
		return fromAccount;
	}
}
