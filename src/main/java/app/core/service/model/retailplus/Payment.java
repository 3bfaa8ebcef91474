package app.core.service.model.retailplus;

import java.io.Serializable;

/**
 * Payment for FenbeRiaSubmitBatchPayment.
 */
public class Payment implements Serializable {

	public String batch;

	public int offsetAccount;

	public String date;

	public String recurrence;

	public String originatingId;

	public String memo;
}
