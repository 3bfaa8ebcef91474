package core.client.model.entity.recurrence;

import java.io.Serializable;

/**
 * The recurrence data that BillPayIpaySubmitPayment reads and fills in.
 */
public class Recurrence implements Serializable {

	public String label;

	public Object getId() {
		return null;
	}
}
