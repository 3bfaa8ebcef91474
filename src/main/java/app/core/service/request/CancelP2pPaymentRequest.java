package app.core.service.request;

import app.core.data.model.p2p.P2pPayment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Cancels a person to person payment from its review screen. The result comes back as request 24.
 */
public class CancelP2pPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment. */
    public final P2pPayment payment;


    public CancelP2pPaymentRequest(P2pPayment payment) {
        super(24);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("referencenumber", SessionParams.text(((P2pPayment.Details) payment).referenceNumber));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_cancelpayment", params), true);
        return SessionParams.withText(response);
    }
}
