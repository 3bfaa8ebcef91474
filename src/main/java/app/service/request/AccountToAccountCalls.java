package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the external accounts and the transfers between accounts. The result comes back as
 * request 6.
 */
public class AccountToAccountCalls extends SamiCall<ImageResponse> {

    public AccountToAccountCalls() {
        super(6);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("accounttoaccount", params), false);
        return SessionParams.withText(response);
    }
}
