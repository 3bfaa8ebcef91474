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

	public java.util.List<app.core.model.recurrence.Description> getResubmitFrequencies(core.banking.app.features.retailplus.Payment payment) {
	}
}
