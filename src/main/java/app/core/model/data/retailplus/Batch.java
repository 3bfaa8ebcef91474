package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The batch data that FenbeRiaCreateBatchPayment, FenbeRiaSelectBatch read and fill in.
 */
public class Batch implements Serializable {

	/** The server's id of the batch; set from the create payment answer for a new batch. */
	public String id;

	public String name;

	public String totalCredit;

	public String totalDebit;
}
