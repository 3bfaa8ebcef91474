package core.platform.data.requests;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the additional accounts deposits can go to. The result comes back as request 3.
 */
public class AdditionalInfoCall extends SamiCall<ImageResponse> {

    public AdditionalInfoCall() {
        super(3);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("depositaccounts", params), false);
        return SessionParams.withText(response);
    }
}
