package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the merchants the user can pay. The result comes back as request 11.
 */
public class MerchantsRequestAction extends SamiCall<ImageResponse> {

    public MerchantsRequestAction() {
        super(11);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("merchants", params), false);
        return SessionParams.withText(response);
    }
}
