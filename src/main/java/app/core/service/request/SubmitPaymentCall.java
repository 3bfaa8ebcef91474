package app.core.service.request;

import app.mobile.data.model.payments.PaymentBase;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Sends a tax payment. The result comes back as request 1.
 */
public class SubmitPaymentCall extends SamiCall<ImageResponse> {

    /** The payment sent. */
    public final PaymentBase payment;


    public SubmitPaymentCall(PaymentBase payment) {
        super(1);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payment", SessionParams.text(payment));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("taxpayment_submit", params), true);
        return SessionParams.withText(response);
    }
}
