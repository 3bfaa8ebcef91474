package app.service.request;

import app.core.model.response.ImageResponse;

/**
 * Loads the details of an offer. The result comes back as request 8 with the details under
 * "BUZZ_POINTS_OFFER_DETAILS".
 */
public class OfferSelectRequest extends IdCall {

    /** The offer. */
    public final String offerId;


    public OfferSelectRequest(String offerId) {
        super(8, "buzzpointsofferdetails", "offerid", offerId, false);
        this.offerId = offerId;
        errorCode = 102;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putString("com.dortevik.intent.extra.BUZZ_POINTS_OFFER_DETAILS", response.body());
        }
        return response;
    }
}
