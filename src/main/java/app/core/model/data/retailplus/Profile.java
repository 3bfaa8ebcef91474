package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The profile data that FenbeRiaCreateBatchPayment, FenbeRiaSelectBatch read and fill in.
 */
public class Profile implements Serializable {

	public java.util.List<app.core.model.data.retailplus.Batch> batches;

	public java.util.List<app.core.model.data.retailplus.Batch> getBatches() {
		return batches;
	}

	public Object getSettings() {
		return null;
	}

	public Object getPaymentMethod() {
		return null;
	}

	public Object getOriginators() {
		return null;
	}

	public java.util.List<app.data.model.fenberia.Payee> payees;
	public java.util.List<app.data.model.fenberia.Payment> payments;
	public app.data.model.fenberia.OriginatorIds originatorIds;

	public Object getUserEligibility() {
		return null;
	}

	public java.util.List<app.data.model.fenberia.Payee> getPayees() {
		return payees;
	}

	public java.util.List<app.data.model.fenberia.Payment> getPayments() {
		return payments;
	}

	public app.data.model.fenberia.OriginatorIds getOriginatorIds() {
		return originatorIds;
	}
}
