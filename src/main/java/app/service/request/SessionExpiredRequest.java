package app.service.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Tells the server that the session of a user ran out while the app was dormant. The result comes
 * back as request 7604.
 */
public class SessionExpiredRequest extends EndpointCall {

    /** The login name of the user whose session ran out. */
    public final String loginName;


    public SessionExpiredRequest(String loginName) {
        super(7604, "sessionexpired", false);
        this.loginName = loginName;
        errorCode = 108;
    }


    @Override
    protected void put(Map<String, String> params) {
        if (loginName != null) {
            params.put("username", loginName);
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        AppState.updateState(null, false);
        return response;
    }
}
