package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * The payment filter data that FilterFragment, TransferAdapter read and fill in.
 */
public class PaymentFilter implements Serializable {

	public int offset;

	public int limit;

	public app.ledger.filter.Memo name;

	public app.ledger.filter.Memo email;

	public app.ledger.filter.Memo phone;

	public app.ledger.filter.AmountRange amount;

	public app.ledger.filter.Memo status;

	public app.ledger.filter.DateCriteria date;
}
