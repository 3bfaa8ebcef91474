package app.service.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Tells the server that the session of a user ran out while the app was dormant. The result comes
 * back as request 7604.
 */
public class SessionExpiredRequest extends SamiCall<ImageResponse> {

    /** The login name of the user whose session ran out. */
    public final String loginName;


    public SessionExpiredRequest(String loginName) {
        super(7604);
        this.loginName = loginName;
        errorCode = 108;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        if (loginName != null) {
            params.put("username", loginName);
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("sessionexpired", params), false);

        AppState.updateState(null, false);
        return SessionParams.withText(response);
    }
}
