package app.core.service.model.retailplus;

import java.io.Serializable;

/**
 * The payment data that FenbeRiaSubmitBatchPayment reads and fills in.
 */
public class Payment implements Serializable {

	public String batch;

	public app.core.model.account.Account offsetAccount;

	public String date;

	public String recurrence;

	public String originatingId;

	public String memo;
}
