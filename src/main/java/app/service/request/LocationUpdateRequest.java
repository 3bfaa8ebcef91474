/*
 * Sends the last location's latitude and longitude as the "buzzpointsoffers" load call. It turns
 * the answer's "offers" array into an OffersResponse, which goes into the response extras under
 * the all-offers key. read delegates all parsing to the static parseOffers.
 */
package app.service.request;

import android.location.Location;

import app.core.model.response.ImageResponse;
import app.core.model.services.rewards.offers.Offer;
import app.core.model.services.rewards.offers.OffersResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads all the offers near the user's last location. The result comes back as request 9.
 */
public class LocationUpdateRequest extends LoadCall {

    /** The user's last location. */
    public final Location location;


    public LocationUpdateRequest(Location location) {
        super(9, "buzzpointsoffers");
        this.location = location;
    }


    @Override
    protected void put(Map<String, String> params) {
        // Only the coordinates are sent; String.valueOf turns a latitude of 45.5 into "45.5".
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        response.extras.putSerializable("com.dortevik.intent.extra.BUZZ_POINTS_ALL_OFFERS",
                parseOffers(body.optJSONArray("offers")));
    }


    /** @return the offers of an answer's "offers" */
    public static OffersResponse parseOffers(JSONArray items) throws JSONException {
        final OffersResponse offers = new OffersResponse();
        // A null array, as when "offers" is absent, fails the loop condition at once and leaves
        // the OffersResponse with no offers.
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final Offer offer = new Offer();
            // Each offer must carry an id; getString throws JSONException otherwise and the whole
            // answer fails. The text fields stay null when absent.
            offer.id = item.getString("id");
            offer.vendorName = item.optString("vendorName", null);
            offer.title = item.optString("title", null);
            offer.expirationDate = item.optString("expirationDate", null);
            offer.imageUrl = item.optString("imageUrl", null);
            // saved is false when the answer leaves it out.
            offer.saved = item.optBoolean("saved");
            offers.offers.add(offer);
        }
        return offers;
    }
}
