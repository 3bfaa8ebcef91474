package app.bank.common.calls;

import app.client.feature.ledger.id.FrequencyId;
import app.platform.service.calls.DeletePayeeCall;

/**
 * Deletes a customer to customer payee. The result comes back as request 3.
 */
public class FrequencyDeleteCall extends DeletePayeeCall {

    public FrequencyDeleteCall(FrequencyId payeeId) {
        super(3, "c2c_deletepayee", payeeId);
    }
}
