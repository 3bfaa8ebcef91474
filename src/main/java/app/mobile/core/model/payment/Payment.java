package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * The payment data that TransferAdapter, TransferFilter read and fill in; a merchant payment of the
 * history, which the review and edit screens take as one.
 */
public class Payment extends app.core.domain.model.moxpay.Payment implements Serializable {

	public boolean recurring;

	public app.mobile.core.model.schedule.Schedule schedule = new app.mobile.core.model.schedule.Schedule();

	public app.mobile.core.model.payment.Originator originator;

	public String status;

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
