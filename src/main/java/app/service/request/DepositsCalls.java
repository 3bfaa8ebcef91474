package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the user's remote deposits and the accounts deposits can go to. The result comes back as
 * request 1.
 */
public class DepositsCalls extends SamiCall<ImageResponse> {

    public DepositsCalls() {
        super(1);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("deposits", params), false);
        return SessionParams.withText(response);
    }
}
