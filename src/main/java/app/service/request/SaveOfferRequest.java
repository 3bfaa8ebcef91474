package app.service.request;

/**
 * Saves an offer to the user's offers. The result comes back as request 10.
 */
public class SaveOfferRequest extends IdCall {

    /** The offer. */
    public final String offerId;


    public SaveOfferRequest(String offerId) {
        super(10, "buzzpointssaveoffer", "offerid", offerId, true);
        this.offerId = offerId;
    }
}
