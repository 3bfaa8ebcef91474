package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the small business payment data: payees, accounts and limits. The result comes back as
 * request 3310.
 */
public class LimitsRequest extends SamiCall<ImageResponse> {

    public LimitsRequest() {
        super(3310);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusiness", params), false);
        return SessionParams.withText(response);
    }
}
