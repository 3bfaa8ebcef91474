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

	/** @return the saved primary account's number, which the dialog compares with its selection */
	public String getPrimaryAccount() {
		return primaryAccountNumber;
	}

	/** @return the saved from account's number */
	public String getFromAccount() {
		return fromAccountNumber;
	}
}
