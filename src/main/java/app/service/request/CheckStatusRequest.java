package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Asks for the status of the user's checks. The result comes back as request 4375.
 */
public class CheckStatusRequest extends SamiCall<ImageResponse> {

    public CheckStatusRequest() {
        super(4375);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("checkstatus", params), false);
        return SessionParams.withText(response);
    }
}
