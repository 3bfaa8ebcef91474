package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads whether the user opted in to buzz points. The result comes back as request 8807.
 */
public class BuzzPointsRequest extends SamiCall<ImageResponse> {

    public BuzzPointsRequest() {
        super(8807);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsstatus", params), false);
        return SessionParams.withText(response);
    }
}
