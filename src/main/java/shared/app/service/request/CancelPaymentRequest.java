package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import shared.app.model.domain.p2p.Payment;

import java.util.Map;

/**
 * Cancels a person to person payment from its review screen. The result comes back as request 3.
 */
public class CancelPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment. */
    public final Payment payment;


    public CancelPaymentRequest(Payment payment) {
        super(3);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", SessionParams.text(payment.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("fullp2p_cancelpayment", params), true);
        return SessionParams.withText(response);
    }
}
