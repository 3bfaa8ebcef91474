package app.platform.service.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the person to person payees and payment history. The result comes back as request 20.
 */
public class LoadPersonToPersonCall extends SamiCall<ImageResponse> {

    public LoadPersonToPersonCall() {
        super(20);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p", params), false);
        return SessionParams.withText(response);
    }
}
