package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the details of an offer. The result comes back as request 8 with the details under
 * "BUZZ_POINTS_OFFER_DETAILS".
 */
public class OfferSelectRequest extends SamiCall<ImageResponse> {

    /** The offer. */
    public final String offerId;


    public OfferSelectRequest(String offerId) {
        super(8);
        this.offerId = offerId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("offerid", offerId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsofferdetails", params), false);

        if (response.isSuccess()) {
            response.extras.putString("com.dortevik.intent.extra.BUZZ_POINTS_OFFER_DETAILS", response.body());
        }
        return SessionParams.withText(response);
    }
}
