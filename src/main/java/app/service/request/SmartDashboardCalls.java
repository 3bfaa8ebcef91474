package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the configuration of the smart dashboard. The result comes back as request 55555.
 */
public class SmartDashboardCalls extends SamiCall<ImageResponse> {

    public SmartDashboardCalls() {
        super(55555);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smartdashboard", params), false);
        return SessionParams.withText(response);
    }
}
