package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the accounts that have statements. The result comes back as request 1.
 */
public class LoadAccountsEvent extends SamiCall<ImageResponse> {

    public LoadAccountsEvent() {
        super(1);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("statementaccounts", params), false);
        return SessionParams.withText(response);
    }
}
