package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The batch data that FenbeRiaCreateBatchPayment, FenbeRiaSelectBatch read and fill in.
 */
public class Batch implements Serializable {

	public String name;

	public String totalCredit;

	public String totalDebit;
}
