package app.core.model.entities.payees;

import java.io.Serializable;

/**
 * Payee for RalteViaCreatePayment.
 */
public class Payee implements Serializable {

	private java.util.Date specificDate;

	private java.util.Date defaultDate;

	private java.util.List<app.core.model.recurrence.Description> frequencyOptions;

	private java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> tcTypeOptions;

	public Object getId() {
		return null;
	}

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
