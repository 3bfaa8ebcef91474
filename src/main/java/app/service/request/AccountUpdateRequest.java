package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Makes an account the user's primary account. The result comes back as request 3.
 */
public class AccountUpdateRequest extends SamiCall<ImageResponse> {

    /** The key of the new primary account. */
    public final String key;


    public AccountUpdateRequest(String key) {
        super(3);
        this.key = key;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("key", key);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("updateprimaryaccount", params), true);
        return SessionParams.withText(response);
    }
}
