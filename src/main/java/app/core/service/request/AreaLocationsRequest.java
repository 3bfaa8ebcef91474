package app.core.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

/**
 * Loads the branch and ATM locations within a distance (miles) of a point of the map; the
 * answer's locations go into {@code config.locationData.locations}. The result comes back as
 * request 1.
 */
public class AreaLocationsRequest extends EndpointCall {

    /** The point searched around. */
    public final LatLng center;

    /** The user's position, or null when unknown. */
    public final LatLng userPosition;

    /** The distance searched, in miles. */
    public final double distance;


    public AreaLocationsRequest(LatLng center, LatLng userPosition, double distance) {
        super(1, "locations", false);
        this.center = center;
        this.userPosition = userPosition;
        this.distance = distance;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        NearbyLocationsRequest.putPositions(params, center, userPosition);
        params.put("distance", String.valueOf(distance));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        NearbyLocationsRequest.keepLocations(response);
        return response;
    }
}
