package app.platform.service.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.platform.data.core.persontoperson.Payment;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Cancels a person to person payment. The result comes back as request 24.
 */
public class DeletePaymentCall extends SamiCall<ImageResponse> {

    /** The payment. */
    public final Payment payment;


    public DeletePaymentCall(Payment payment) {
        super(24);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("referencenumber", SessionParams.text(payment.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_cancelpayment", params), true);
        return SessionParams.withText(response);
    }
}
