package app.platform.data.core.persontoperson;

import app.core.model.banking.payment.Payee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The person to person data: the payees of the send flow, the payments of the receive flow and
 * the payments still pending, each with whether the bank enables that flow.
 */
public class PersonToPersonModel implements Serializable {

	/** One flow's switch and loaded items. */
	public static class Flow<T> implements Serializable {
		public boolean enabled = true;
		public List<T> items = new ArrayList<>();
	}

	public final Flow<Payee> sendFlow = new Flow<>();

	public final Flow<Payment> receiveFlow = new Flow<>();

	public final Flow<Payment> pendingItems = new Flow<>();
}
