package app.mobile.service.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Marks transactions as attended or not. The result comes back as request 7603.
 */
public class MarkAttendedRequest extends SamiCall<ImageResponse> {

    /** The attended flag of each transaction, by transaction id. */
    public final HashMap<String, Boolean> updates;


    public MarkAttendedRequest(HashMap<String, Boolean> updates) {
        super(7603);
        this.updates = updates;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("transactions", new JSONObject(updates).toString());

        final ImageResponse response = new ImageResponse(
                ServerCall.request("markattended", params), true);
        return SessionParams.withText(response);
    }
}
