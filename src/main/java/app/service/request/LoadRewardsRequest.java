package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the user's buzz points rewards and offers. The result comes back as request 2.
 */
public class LoadRewardsRequest extends SamiCall<ImageResponse> {

    public LoadRewardsRequest() {
        super(2);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpoints", params), false);
        return SessionParams.withText(response);
    }
}
