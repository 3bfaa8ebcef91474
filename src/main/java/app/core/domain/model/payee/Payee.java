package app.core.domain.model.payee;

import java.io.Serializable;

/**
 * A bill pay payee being created step by step: what the user entered so far and the steps the
 * server asks for.
 */
public class Payee implements Serializable {

	/** The server's id of a payee being changed; null while one is added. */
	public String id;

	public java.util.List<app.core.domain.model.payee.PayeeStep> steps;

	public app.core.domain.model.payee.MerchantChoice selectedMerchant;

	public app.core.model.address.Address2 address;

	public String zip;

	public String accountNumberConfirm;

	public String accountNumber;

	public String type;

	public String phone;

	public String name;

	public String nickname;

	public boolean accountNumberConfirmed;

	/** The step the server asks for next. */
	public app.core.domain.model.payee.PayeeStep currentStep;

	public boolean hasSteps() {
		return steps != null && !steps.isEmpty();
	}

	public void setAccountNumberConfirmed(boolean arg0) {
		this.accountNumberConfirmed = arg0;
	}

	/** @return the step when the server filled it in, else null */
	public app.core.domain.model.payee.PayeeStep getPrefilledStep(app.core.domain.model.payee.PayeeStep row) {
		return row != null && row.prefilled ? row : null;
	}

	public app.core.domain.model.payee.PayeeStep getCurrentStep() {
		return currentStep;
	}
}
