package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * Batch for FenbeRiaCreateBatchPayment, FenbeRiaSelectBatch.
 */
public class Batch implements Serializable {

	public String name;

	public String totalCredit;

	public String totalDebit;
}
