package app.service.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Ends the server session. The result comes back as request 1004, and the session token is
 * dropped whatever the outcome.
 */
public class LogoutRequest extends EndpointCall {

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
        super(1004, "logout", false);
        this.username = username;
        errorCode = 108;
    }


    @Override
    protected void put(Map<String, String> params) {
        if (username != null) {
            params.put("username", username);
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        // The token is no longer valid once the server was asked to end the session.
        AppState.updateState(null, false);
        return response;
    }
}
