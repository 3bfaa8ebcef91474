package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * The payment data that TransferAdapter, TransferFilter read and fill in.
 */
public class Payment implements Serializable {

	public lib.mobile.model.data.moxpay.Merchant merchant;

	public boolean recurring;

	public app.mobile.core.model.schedule.Schedule schedule = new app.mobile.core.model.schedule.Schedule();

	public boolean editable;

	public app.mobile.core.model.payment.Originator originator;

	public java.math.BigDecimal amount;

	public String status;

	public java.util.Date date;

	public String memo;

	public String description;

	public app.mobile.core.model.schedule.Recurrence recurrence;

	public boolean cancellable;

	public String typeLabel;

	public boolean isCancellable() {
		return cancellable;
	}

	public String getTypeLabel() {
		return typeLabel;
	}
}
