package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * Profile for FenbeRiaCreateBatchPayment, FenbeRiaSelectBatch.
 */
public class Profile implements Serializable {

	private java.util.List<app.core.model.data.retailplus.Batch> batches;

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
}
