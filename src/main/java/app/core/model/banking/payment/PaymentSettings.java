package app.core.model.banking.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The person-to-person payment settings the server sends: whether the feature is on, and the
 * user's saved payees.
 */
public class PaymentSettings implements Serializable {

	public final Features features = new Features();

	/** @return the saved payees; empty when none are known */
	public List<Payee> getPayees() {
		return features.items;
	}

	/** Whether p2p payments are enabled, and the payees they can go to. */
	public static class Features implements Serializable {
		public boolean enabled;
		public List<Payee> items = new ArrayList<>();
	}
}
