package app.platform.service.calls;

import app.client.feature.ledger.id.FrequencyId;
import app.service.request.IdCall;

/**
 * Deletes a person to person payee. The result comes back as request 18.
 */
public class DeletePayeeCall extends IdCall {

    /** The payee. */
    public final FrequencyId payeeId;


    public DeletePayeeCall(FrequencyId payeeId) {
        this(18, "p2p_deletepayee", payeeId);
    }


    /** Deletes the payee as the request and at the endpoint given. */
    protected DeletePayeeCall(int requestCode, String endpoint, FrequencyId payeeId) {
        super(requestCode, endpoint, "payeeid", payeeId, true);
        this.payeeId = payeeId;
    }
}
