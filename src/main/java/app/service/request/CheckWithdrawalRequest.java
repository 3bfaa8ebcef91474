package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Asks for a check withdrawal. The result comes back as request 4376.
 */
public class CheckWithdrawalRequest extends SamiCall<ImageResponse> {

    public CheckWithdrawalRequest() {
        super(4376);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("checkwithdrawal", params), false);
        return SessionParams.withText(response);
    }
}
