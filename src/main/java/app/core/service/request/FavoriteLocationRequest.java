package app.core.service.request;

import app.model.locations.LocationItem;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Marks a location as a favorite or no longer one. The result comes back as request 3.
 */
public class FavoriteLocationRequest extends SamiCall<ImageResponse> {

    /** The location. */
    public final LocationItem location;


    public FavoriteLocationRequest(LocationItem location) {
        super(3);
        this.location = location;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("location", SessionParams.text(location));
        params.put("favorite", String.valueOf(!location.favorite));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("favoritelocation", params), true);
        return SessionParams.withText(response);
    }
}
