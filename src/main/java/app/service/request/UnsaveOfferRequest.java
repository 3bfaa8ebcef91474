package app.service.request;

/**
 * Removes an offer from the user's offers. The result comes back as request 11, or under the
 * request code given.
 */
public class UnsaveOfferRequest extends IdCall {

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
        super(requestCode, "buzzpointsunsaveoffer", "offerid", offerId, true);
        this.offerId = offerId;
    }
}
