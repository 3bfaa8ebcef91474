package app.platform.service.calls;

import app.client.feature.ledger.id.FrequencyId;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a person to person payee. The result comes back as request 18.
 */
public class DeletePayeeCall extends SamiCall<ImageResponse> {

    /** The payee. */
    public final FrequencyId payeeId;


    public DeletePayeeCall(FrequencyId payeeId) {
        super(18);
        this.payeeId = payeeId;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payeeId));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_deletepayee", params), true);
        return SessionParams.withText(response);
    }
}
