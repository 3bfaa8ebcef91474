package app.service.request;

import app.core.model.response.ImageResponse;
import client.core.data.model.payee.Payment;

/**
 * Deletes a bill payment. The result comes back as request 7 with the server text as snackbar
 * text.
 */
public class DeletePaymentRequest extends IdCall {

    /** The payment to delete. */
    public final Payment payment;


    public DeletePaymentRequest(Payment payment) {
        super(7, "billpay_deletepayment", "paymentid", payment.id, true);
        this.payment = payment;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return response;
    }
}
