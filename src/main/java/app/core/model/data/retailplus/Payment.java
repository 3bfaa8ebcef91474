package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The batch payment that FenbeRiaCreateBatchPayment fills in and FenbeRiaSubmitBatchPayment
 * sends; a batch payment of the hub's history is one, so paying it again hands it on as it is.
 */
public class Payment extends app.data.model.fenberia.Payment implements Serializable {

	public core.mobile.common.model.batch.Batch batch;

	public String accountNumber;

	public String accountId;

	public java.util.Date date;

	public boolean prenote;

	public boolean holdAll;

	public app.core.model.data.retailplus.OriginatingAccount originatingAccount;

	@Override
	public boolean isBatch() {
		return true;
	}
}
