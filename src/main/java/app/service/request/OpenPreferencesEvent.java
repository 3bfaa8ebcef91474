package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Opens the user's statement delivery preferences. The result comes back as request 4.
 */
public class OpenPreferencesEvent extends SamiCall<ImageResponse> {

    /** The preferences opened, e.g. "estatement". */
    public final String feature;


    public OpenPreferencesEvent(String feature) {
        super(4);
        this.feature = feature;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("feature", feature);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("feature", params), false);
        return SessionParams.withText(response);
    }
}
