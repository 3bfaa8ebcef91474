package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * The payment settings data that FenbeRiaCreatePayment reads and fills in.
 */
public class PaymentSettings implements Serializable {

	public java.util.List<java.util.Currency> currencies;

	public boolean allowAccountSelection;
	public boolean achCutoff;
	public boolean reversalCutoff;
	public java.util.List<app.core.model.recurrence.Description> frequencies;
	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> endTypes;
	public boolean wireRecurrence;
	public boolean achRecurrence;

	/** @return the frequencies a resubmitted payment may take: one-time only where its kind of payment may not recur */
	public java.util.List<app.core.model.recurrence.Description> getResubmitFrequencies(core.banking.app.features.retailplus.Payment payment) {
		boolean mayRecur = payment.paymentMethod != null && "WIRE".equalsIgnoreCase(payment.paymentMethod.getType()) ? wireRecurrence : achRecurrence;
		if (frequencies == null || mayRecur) {
			return frequencies;
		}
		java.util.List<app.core.model.recurrence.Description> oneTime = new java.util.ArrayList<>();
		for (app.core.model.recurrence.Description frequency : frequencies) {
			if (frequency.oneTime || frequency.once || frequency.isOneTime) {
				oneTime.add(frequency);
			}
		}
		return oneTime;
	}
}
