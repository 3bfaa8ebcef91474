package app.data.model.a2a;

import java.io.Serializable;

/**
 * The external account data that AccountToAccountFragment reads and fills in.
 */
public class ExternalAccount implements Serializable {

	public String accountId;
	public String name;
	public String institutionName;
	public String number;
	/** Whether the account was activated (verified) and may take transfers. */
	public boolean activated;

	/** @return the name, the bank and the displayed number, as the list shows them */
	@Override
	public String toString() {
		return name + " (" + institutionName + ") " + number;
	}
}
