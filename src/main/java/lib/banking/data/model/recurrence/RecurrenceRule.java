package lib.banking.data.model.recurrence;

import java.io.Serializable;

/**
 * The recurrence rule data that TorvaVikConfirmPaymentActivity reads and fills in.
 */
public class RecurrenceRule implements Serializable {

	public String label;

	@Override
	public String toString() {
		return label;
	}
}
