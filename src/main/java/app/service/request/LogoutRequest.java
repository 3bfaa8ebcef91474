package app.service.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Ends the server session. The result comes back as request 1004, and the session token is
 * dropped whatever the outcome.
 */
public class LogoutRequest extends SamiCall<ImageResponse> {

    /** The user that logs out, or null when the session names it. */
    public final String username;


    /** Logs out the user of the current session. */
    public LogoutRequest() {
        this(null);
    }


    /**
     * @param username the user that logs out
     */
    public LogoutRequest(String username) {
        super(1004);
        this.username = username;
        errorCode = 108;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        if (username != null) {
            params.put("username", username);
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("logout", params), false);

        // The token is no longer valid once the server was asked to end the session.
        AppState.updateState(null, false);
        return SessionParams.withText(response);
    }
}
