package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The payment data that FenbeRiaCreateBatchPayment reads and fills in.
 */
public class Payment implements Serializable {

	public app.core.model.data.retailplus.Batch batch;

	public String accountNumber;

	public String accountId;

	public java.util.Date date;

	public String memo;

	public boolean prenote;

	public boolean holdAll;

	public app.core.model.recurrence.Recurrence recurrence;

	public app.core.model.data.retailplus.OriginatingAccount originatingAccount;

	public void setRecurrence(app.core.model.recurrence.Recurrence getValue) {
		this.recurrence = getValue;
	}
}
