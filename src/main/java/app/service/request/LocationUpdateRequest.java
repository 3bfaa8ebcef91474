package app.service.request;

import android.location.Location;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads all the offers near the user's last location. The result comes back as request 9.
 */
public class LocationUpdateRequest extends SamiCall<ImageResponse> {

    /** The user's last location. */
    public final Location location;


    public LocationUpdateRequest(Location location) {
        super(9);
        this.location = location;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsoffers", params), false);
        return SessionParams.withText(response);
    }
}
