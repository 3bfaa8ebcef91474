package app.core.domain.model.payee;

import java.io.Serializable;
import java.util.List;

import client.core.data.model.payee.DropdownOption;

/**
 * One step of adding a bill pay payee, as the server asks for it: pick the merchant, give the
 * account number, give the address, or done.
 */
public class PayeeStep implements Serializable {

	/** The kinds of step, in the order the create-payee screen matches them. */
	public enum Type {
		MERCHANT, ACCOUNT_NUMBER, ADDRESS, DONE
	}

	public Type type;
	/** The merchants to choose from, for a MERCHANT step. */
	public List<DropdownOption> choices;
	/** Whether the server already filled this step in; its fields are then locked. */
	public boolean prefilled;
	/** Text the server sends with the step, shown when the flow ends. */
	public String message;
}
