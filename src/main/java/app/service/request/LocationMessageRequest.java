package app.service.request;

import android.location.Location;

import app.core.model.response.ImageResponse;
import app.ledger.points.model.Reward;
import app.ledger.points.model.RewardsCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the reward catalog for the user's last location. The result comes back as request 3.
 */
public class LocationMessageRequest extends EndpointCall {

    /** The user's last location. */
    public final Location location;

    /** The event that asked, e.g. "ALL". */
    public final String event;


    public LocationMessageRequest(Location location, String event) {
        super(3, "buzzpointsrewards", false);
        this.location = location;
        this.event = event;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("event", event);
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONObject body = new JSONObject(response.body());
            final RewardsCatalog catalog = new RewardsCatalog();
            catalog.availableRewards = parseRewards(body.optJSONArray("availableRewards"));
            catalog.purchasedRewards = parseRewards(body.optJSONArray("purchasedRewards"));
            catalog.redeemedRewards = parseRewards(body.optJSONArray("redeemedRewards"));
            response.extras.putSerializable("com.dortevik.intent.extra.BUZZ_POINTS_ALL_REWARDS_BUNDLE", catalog);
        }
        return response;
    }


    /** @return the rewards of a list of the answer */
    public static List<Reward> parseRewards(JSONArray items) throws JSONException {
        final List<Reward> rewards = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final Reward reward = new Reward();
            reward.id = item.getString("id");
            reward.name = item.optString("name", null);
            reward.points = item.optInt("points");
            rewards.add(reward);
        }
        return rewards;
    }
}
