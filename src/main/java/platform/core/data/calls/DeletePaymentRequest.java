package platform.core.data.calls;

import app.client.feature.ledger.id.FrequencyId;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a tax payment. The result comes back as request 2.
 */
public class DeletePaymentRequest extends SamiCall<ImageResponse> {

    /** The payment. */
    public final FrequencyId paymentId;


    public DeletePaymentRequest(FrequencyId paymentId) {
        super(2);
        this.paymentId = paymentId;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", SessionParams.text(paymentId));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("taxpayment_delete", params), true);
        // The payments hub shows the server's message under this key.
        response.extras.putString("com.dortevik.extra.MESSAGE", response.getMessage());
        return SessionParams.withText(response);
    }
}
