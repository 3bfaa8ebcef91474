package app.service.request;

import android.location.Location;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the reward catalog for the user's last location. The result comes back as request 3.
 */
public class LocationMessageRequest extends SamiCall<ImageResponse> {

    /** The user's last location. */
    public final Location location;

    /** The event that asked, e.g. "ALL". */
    public final String event;


    public LocationMessageRequest(Location location, String event) {
        super(3);
        this.location = location;
        this.event = event;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("event", event);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsrewards", params), false);
        return SessionParams.withText(response);
    }
}
