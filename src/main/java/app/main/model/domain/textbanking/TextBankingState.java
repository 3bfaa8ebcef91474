package app.main.model.domain.textbanking;

import java.io.Serializable;

/**
 * TextBankingState for DorvoNorDialog.
 */
public class TextBankingState implements Serializable {

	public String primaryNumber;

	public String secondaryNumber;

	public boolean primaryEnabled;

	public boolean secondaryEnabled;

	public String primaryAccountNumber;

	public String fromAccountNumber;

	private boolean primaryAccount;

	private boolean fromAccount;

	public boolean getPrimaryAccount() {
		return primaryAccount;
	}

	public boolean getFromAccount() {
		return fromAccount;
	}
}
