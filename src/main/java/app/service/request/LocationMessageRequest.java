/*
 * Sends the last location's latitude and longitude with the asking event as the
 * "buzzpointsrewards" load call. It turns the answer's available, purchased and redeemed lists
 * into one RewardsCatalog in the response extras. read runs the static parseRewards once per list,
 * so a list missing from the answer becomes an empty list rather than null.
 */
package app.service.request;

import android.location.Location;

import app.core.model.response.ImageResponse;
import app.ledger.points.model.Reward;
import app.ledger.points.model.RewardsCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the reward catalog for the user's last location. The result comes back as request 3.
 */
public class LocationMessageRequest extends LoadCall {

    /** The user's last location. */
    public final Location location;

    /** The event that asked, e.g. "ALL". */
    public final String event;


    public LocationMessageRequest(Location location, String event) {
        super(3, "buzzpointsrewards");
        this.location = location;
        this.event = event;
    }


    @Override
    protected void put(Map<String, String> params) {
        // Coordinates go out as String.valueOf of the doubles, for example 45.5 becomes "45.5".
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("event", event);
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final RewardsCatalog catalog = new RewardsCatalog();
        catalog.availableRewards = parseRewards(body.optJSONArray("availableRewards"));
        catalog.purchasedRewards = parseRewards(body.optJSONArray("purchasedRewards"));
        catalog.redeemedRewards = parseRewards(body.optJSONArray("redeemedRewards"));
        // The three lists travel together as one serializable catalog under the all-rewards key.
        response.extras.putSerializable("com.dortevik.intent.extra.BUZZ_POINTS_ALL_REWARDS_BUNDLE", catalog);
    }


    /** @return the rewards of a list of the answer */
    public static List<Reward> parseRewards(JSONArray items) throws JSONException {
        final List<Reward> rewards = new ArrayList<>();
        // The null check sits in the loop condition, so a null array skips the loop and yields an
        // empty list.
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final Reward reward = new Reward();
            // The id is required: getString throws JSONException when it is missing, which aborts
            // the whole read. A missing name stays null and missing points become 0.
            reward.id = item.getString("id");
            reward.name = item.optString("name", null);
            reward.points = item.optInt("points");
            rewards.add(reward);
        }
        return rewards;
    }
}
