package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import core.mobile.model.entities.config.MobileConfig;

/**
 * Loads the configuration of location based marketing. The result comes back as request 1009 with
 * it under "MOBILE_CONFIG".
 */
public class MarketingRequest extends EndpointCall {

    public MarketingRequest() {
        super(1009, "marketingconfig", false);
        errorCode = 101;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final MobileConfig config = new MobileConfig();

            // The marketing configuration is handed on as the text the server sent.
            config.config = response.fields.containsKey("config")
                    ? response.fields.get("config") : response.body();
            response.extras.putSerializable("com.dortevik.intent.extra.MOBILE_CONFIG", config);
        }
        return response;
    }
}
