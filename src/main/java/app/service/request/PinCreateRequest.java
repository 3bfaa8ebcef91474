package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.core.resources.StringResources;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Turns PIN login on when it is off and off when it is on. The result comes back as request 6
 * when PIN login was turned on and as 7 when it was turned off.
 */
public class PinCreateRequest extends SamiCall<ImageResponse> {

    /** The new PIN when PIN login is turned on, else null. */
    public final String pin;


    /** Asks for the opposite of the current PIN login setting. */
    public PinCreateRequest() {
        this(null);
    }


    /** Asks for the opposite of the current PIN login setting, with the new PIN. */
    public PinCreateRequest(String pin) {
        super(StringResources.instance.settings.pinLoginEnabled ? 7 : 6);
        this.pin = pin;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("enabled", id == 6 ? "true" : "false");
        params.put("pin", pin);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("togglepinlogin", params), true);
        return SessionParams.withText(response);
    }
}
