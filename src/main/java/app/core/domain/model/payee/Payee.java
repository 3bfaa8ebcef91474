package app.core.domain.model.payee;

import java.io.Serializable;

/**
 * Payee for MelneLixPayCreatePayeeActivity.
 */
public class Payee implements Serializable {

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

	private boolean accountNumberConfirmed;

	private boolean currentStep;

	public java.util.List<app.core.domain.model.payee.PayeeStep> hasSteps() {
		return steps;
	}

	public void setAccountNumberConfirmed(boolean arg0) {
		this.accountNumberConfirmed = arg0;
	}

	public boolean getPrefilledStep(app.core.domain.model.payee.PayeeStep row) {
		return false;
	}

	public boolean getCurrentStep() {
		return currentStep;
	}
}
