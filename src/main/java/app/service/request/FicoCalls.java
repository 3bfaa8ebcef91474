package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the user's FICO score. The result comes back as request 1.
 */
public class FicoCalls extends SamiCall<ImageResponse> {

    public FicoCalls() {
        super(1);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("ficoscore", params), false);
        return SessionParams.withText(response);
    }
}
