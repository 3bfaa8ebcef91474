package app.core.model.entities.payees;

import java.io.Serializable;

/**
 * SourceAccount for RalteViaCreatePayment.
 */
public class SourceAccount implements Serializable {

	private boolean accountNumber;

	public boolean getAccountNumber() {
		return accountNumber;
	}
}
