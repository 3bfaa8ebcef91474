package lib.banking.data.model.recurrence;

import java.io.Serializable;

/**
 * RecurrenceRule for TorvaVikConfirmPaymentActivity.
 */
public class RecurrenceRule implements Serializable {

	public String label;
}
