package platform.core.domain.model.payments;

import java.io.Serializable;

/**
 * Payment for FenbeRiaSubmitPayment.
 */
public class Payment implements Serializable {

	public String payee;

	public String method;

	public int fromAccount;

	public boolean credit;

	public String originatingId;

	public boolean showCurrency;

	public String currency;

	public String amount;

	public app.core.model.recurrence.Recurrence recurrence;

	public boolean recurring;

	public String startDate;

	public String memo;
}
