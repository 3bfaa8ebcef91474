package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the person to person payees and payments. The result comes back as request 1.
 */
public class FullPersonToPersonCalls extends SamiCall<ImageResponse> {

    public FullPersonToPersonCalls() {
        super(1);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("fullp2p", params), false);
        return SessionParams.withText(response);
    }
}
