package app.core.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

/**
 * Loads the branch and ATM locations inside the shown map area. The result comes back as request
 * 1.
 */
public class NearbyLocationsRequest extends SamiCall<ImageResponse> {

    /** The south west corner of the area. */
    public final LatLng southWest;

    /** The north east corner of the area. */
    public final LatLng northEast;


    public NearbyLocationsRequest(LatLng southWest, LatLng northEast) {
        super(1);
        this.southWest = southWest;
        this.northEast = northEast;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("swlat", String.valueOf(southWest.latitude));
        params.put("swlng", String.valueOf(southWest.longitude));
        params.put("nelat", String.valueOf(northEast.latitude));
        params.put("nelng", String.valueOf(northEast.longitude));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("locations", params), false);
        return SessionParams.withText(response);
    }
}
