package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Saves an offer to the user's offers. The result comes back as request 10.
 */
public class SaveOfferRequest extends SamiCall<ImageResponse> {

    /** The offer. */
    public final String offerId;


    public SaveOfferRequest(String offerId) {
        super(10);
        this.offerId = offerId;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("offerid", offerId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointssaveoffer", params), true);
        return SessionParams.withText(response);
    }
}
