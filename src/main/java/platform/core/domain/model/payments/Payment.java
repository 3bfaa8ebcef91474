package platform.core.domain.model.payments;

import java.io.Serializable;

/**
 * The payment data that FenbeRiaSubmitPayment reads and fills in.
 */
public class Payment implements Serializable {

	public String payee;

	public String method;

	public app.core.model.account.Account fromAccount;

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
