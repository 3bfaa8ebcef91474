package core.client.model.entity.recurrence;

import java.io.Serializable;

/**
 * The recurrence data that BillPayIpaySubmitPayment reads and fills in.
 */
public class Recurrence implements Serializable {

	public String label;

	/** The recurrence kind, such as "UntilTotalPaymentsMade". */
	public static class Id implements Serializable {

		public String value;
	}

	public Id id = new Id();

	public Id getId() {
		return id;
	}
}
