package app.bank.common.calls;

import app.client.feature.ledger.id.FrequencyId;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a customer to customer payee. The result comes back as request 3.
 */
public class FrequencyDeleteCall extends SamiCall<ImageResponse> {

    /** The payee. */
    public final FrequencyId payeeId;


    public FrequencyDeleteCall(FrequencyId payeeId) {
        super(3);
        this.payeeId = payeeId;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payeeId));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("c2c_deletepayee", params), true);
        return SessionParams.withText(response);
    }
}
