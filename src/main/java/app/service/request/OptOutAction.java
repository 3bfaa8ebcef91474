package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Opts the user out of the FICO score. The result comes back as request 2 with the server text
 * under the opt-out message.
 */
public class OptOutAction extends SamiCall<ImageResponse> {

    public OptOutAction() {
        super(2);
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("ficooptout", params), true);

        response.extras.putString("com.dortevik.intent.extra.fico.OPTOUT_MESSAGE", response.getMessage());
        return SessionParams.withText(response);
    }
}
