package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the user's accounts and their balances. The result comes back as request 7601.
 */
public class AccountDetailsCalls extends SamiCall<ImageResponse> {

    public AccountDetailsCalls() {
        super(7601);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("accounts", params), false);
        return SessionParams.withText(response);
    }
}
