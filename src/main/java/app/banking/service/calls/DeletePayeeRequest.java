package app.banking.service.calls;

import app.banking.data.model.billpay.Payee;
import app.core.model.response.ImageResponse;
import app.service.request.IdCall;

/**
 * Deletes a bill pay payee. The result comes back as request 7.
 */
public class DeletePayeeRequest extends IdCall {

    /** The payee to delete. */
    public final Payee payee;


    public DeletePayeeRequest(Payee payee) {
        super(7, "billpay_deletepayee", "payeeid", payee.id, true);
        this.payee = payee;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The bill pay lists are loaded again when shown.
            app.core.AppState.dispatcher.billPay.refreshPending = true;
        }
        return response;
    }
}
