package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import core.mobile.model.entities.config.MobileConfig;

import java.util.Map;

/**
 * Loads the configuration of location based marketing. The result comes back as request 1009 with
 * it under "MOBILE_CONFIG".
 */
public class MarketingRequest extends SamiCall<ImageResponse> {

    public MarketingRequest() {
        super(1009);
        errorCode = 101;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("marketingconfig", params), false);

        if (response.isSuccess()) {
            final MobileConfig config = new MobileConfig();

            // The marketing configuration is handed on as the text the server sent.
            config.config = response.fields.containsKey("config")
                    ? response.fields.get("config") : response.body();
            response.extras.putSerializable("com.dortevik.intent.extra.MOBILE_CONFIG", config);
        }
        return SessionParams.withText(response);
    }
}
