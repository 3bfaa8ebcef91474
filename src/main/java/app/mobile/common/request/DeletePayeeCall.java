package app.mobile.common.request;

import app.mobile.data.model.p2p.Payee;
import app.service.request.IdCall;

/**
 * Deletes a person to person payee. The result comes back as request 4.
 */
public class DeletePayeeCall extends IdCall {

    /** The payee. */
    public final Payee payee;


    public DeletePayeeCall(Payee payee) {
        super(4, "fullp2p_deletepayee", "payeeid", payee.id, true);
        this.payee = payee;
    }
}
