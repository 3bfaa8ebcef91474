package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the dates transfers between accounts can be made on. The result comes back as request 7.
 */
public class ShowExternalAccountsAction extends SamiCall<ImageResponse> {

    public ShowExternalAccountsAction() {
        super(7);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("accounttoaccountdates", params), false);
        return SessionParams.withText(response);
    }
}
