package app.core.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

/**
 * Loads the branch and ATM locations within a distance (miles) of a point of the map; the
 * answer's locations go into {@code config.locationData.locations}. The result comes back as
 * request 1.
 */
public class AreaLocationsRequest extends SamiCall<ImageResponse> {

    /** The point searched around. */
    public final LatLng center;

    /** The user's position, or null when unknown. */
    public final LatLng userPosition;

    /** The distance searched, in miles. */
    public final double distance;


    public AreaLocationsRequest(LatLng center, LatLng userPosition, double distance) {
        super(1);
        this.center = center;
        this.userPosition = userPosition;
        this.distance = distance;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        NearbyLocationsRequest.putPositions(params, center, userPosition);
        params.put("distance", String.valueOf(distance));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("locations", params), false);
        NearbyLocationsRequest.keepLocations(response);
        return SessionParams.withText(response);
    }
}
