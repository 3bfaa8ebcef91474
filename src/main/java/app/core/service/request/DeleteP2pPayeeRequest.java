package app.core.service.request;

import app.client.feature.ledger.id.FrequencyId;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a person to person payee from its review screen. The result comes back as request 18.
 */
public class DeleteP2pPayeeRequest extends SamiCall<ImageResponse> {

    /** The payee. */
    public final FrequencyId payeeId;


    public DeleteP2pPayeeRequest(FrequencyId payeeId) {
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
