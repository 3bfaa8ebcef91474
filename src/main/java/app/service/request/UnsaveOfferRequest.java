package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Removes an offer from the user's offers. The result comes back as request 11, or under the
 * request code given.
 */
public class UnsaveOfferRequest extends SamiCall<ImageResponse> {

    /** The offer. */
    public final String offerId;


    /**
     * @param offerId the offer
     */
    public UnsaveOfferRequest(String offerId) {
        this(11, offerId);
    }


    /**
     * @param requestCode the request code the result comes back under
     * @param offerId the offer
     */
    public UnsaveOfferRequest(int requestCode, String offerId) {
        super(requestCode);
        this.offerId = offerId;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("offerid", offerId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsunsaveoffer", params), true);
        return SessionParams.withText(response);
    }
}
