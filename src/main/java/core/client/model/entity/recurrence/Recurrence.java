package core.client.model.entity.recurrence;

import java.io.Serializable;

/**
 * Recurrence for BillPayIpaySubmitPayment.
 */
public class Recurrence implements Serializable {

	public String label;

	public Object getId() {
		return null;
	}
}
