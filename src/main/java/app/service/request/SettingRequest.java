package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Saves one of the user's settings on the server. The result comes back as request 5.
 */
public class SettingRequest extends SamiCall<ImageResponse> {

    /** The setting to save. */
    public final String attribute;

    /** The chosen value. */
    public final boolean choice;


    public SettingRequest(String attribute, boolean choice) {
        super(5);
        this.attribute = attribute;
        this.choice = choice;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("attribute", attribute);
        params.put("value", String.valueOf(choice));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("savesetting", params), true);
        return SessionParams.withText(response);
    }
}
