package app.service.request;

import client.core.data.model.payee.Payment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Deletes a bill payment. The result comes back as request 7 with the server text as snackbar
 * text.
 */
public class DeletePaymentRequest extends SamiCall<ImageResponse> {

    /** The payment to delete. */
    public final Payment payment;


    public DeletePaymentRequest(Payment payment) {
        super(7);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", SessionParams.text(payment.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_deletepayment", params), true);

        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return SessionParams.withText(response);
    }
}
