package platform.core.domain.model.tax;

import java.util.ArrayList;
import java.util.List;

import app.client.feature.ledger.id.FrequencyId;
import app.mobile.data.model.payments.PaymentBase;

/**
 * A tax payment of the business's payment list, shown on the tax payment review screen.
 */
public class TaxPayment extends PaymentBase.TaxPayment {

	/** What the user may do with a listed payment. */
	public enum Action {
		DELETE
	}

	/** A listed payment: its server reference and the actions it allows. */
	public static class Details extends platform.core.domain.model.tax.TaxPayment {

		public FrequencyId reference;

		public List<Action> availableActions = new ArrayList<>();
	}
}
