package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Saves the screen the app opens on after login. The result comes back as request 4.
 */
public class StartScreenRequest extends SamiCall<ImageResponse> {

    /** The name of the start screen. */
    public final String startScreen;


    public StartScreenRequest(String startScreen) {
        super(4);
        this.startScreen = startScreen;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("startscreen", startScreen);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("savestartscreen", params), true);
        return SessionParams.withText(response);
    }
}
