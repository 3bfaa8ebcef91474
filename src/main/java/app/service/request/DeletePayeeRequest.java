package app.service.request;

import app.core.model.response.ImageResponse;
import client.core.data.model.payee.Payee;

/**
 * Deletes a bill pay payee. The result comes back as request 4 with the server text as snackbar
 * text.
 */
public class DeletePayeeRequest extends IdCall {

    /** The payee to delete. */
    public final Payee payee;


    public DeletePayeeRequest(Payee payee) {
        super(4, "billpay_deletepayee", "payeeid", payee.id, true);
        this.payee = payee;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return response;
    }
}
