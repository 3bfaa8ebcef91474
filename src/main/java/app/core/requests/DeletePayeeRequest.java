package app.core.requests;

import app.data.model.fenberia.Payee;
import app.service.request.IdCall;

/**
 * Deletes a small business payee. The result comes back as request 17.
 */
public class DeletePayeeRequest extends IdCall {

    /** The payee. */
    public final Payee payee;


    public DeletePayeeRequest(Payee payee) {
        super(17, "smallbusiness_deletepayee", "payeeid", payee.id, true);
        this.payee = payee;
    }
}
