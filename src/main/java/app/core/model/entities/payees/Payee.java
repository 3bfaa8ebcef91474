/*
 * Extends the account model with a payee's payment dates and the frequency and end-type choices a
 * payment form offers; the getters only read fields, which stay null until set.
 */
package app.core.model.entities.payees;

import java.io.Serializable;

/**
 * The payee data that RalteViaCreatePayment reads and fills in.
 */
public class Payee extends app.core.model.account.Account implements Serializable {

	public java.util.Date specificDate;

	public java.util.Date defaultDate;

	public java.util.List<app.core.model.recurrence.Description> frequencyOptions;

	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> tcTypeOptions;

	/**
	 * Returns the id field inherited from the account model.
	 */
	public String getId() {
		return id;
	}

	/**
	 * True only when a specific date was set; getSpecificDate returns null otherwise.
	 */
	public boolean hasSpecificDate() {
		return specificDate != null;
	}

	public java.util.Date getSpecificDate() {
		return specificDate;
	}

	public java.util.Date getDefaultDate() {
		return defaultDate;
	}

	public java.util.List<app.core.model.recurrence.Description> getFrequencyOptions() {
		return frequencyOptions;
	}

	public java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> getTcTypeOptions() {
		return tcTypeOptions;
	}
}
