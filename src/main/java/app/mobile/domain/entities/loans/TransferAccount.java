package app.mobile.domain.entities.loans;

import java.io.Serializable;

/**
 * An account a loan transfer can go from or to; external accounts belong to other banks.
 */
public class TransferAccount extends app.core.model.account.Account implements Serializable {

	public boolean external;

	/** Whether a transfer to the account sent today may go without a note. */
	public boolean editable;
}
