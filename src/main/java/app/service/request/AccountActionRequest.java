package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Removes an account from the ones the user sees in the app. The result comes back as request 3.
 */
public class AccountActionRequest extends SamiCall<ImageResponse> {

    /** The key of the account to remove. */
    public final String key;


    public AccountActionRequest(String key) {
        super(3);
        this.key = key;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("key", key);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("deleteproductinstance", params), true);
        return SessionParams.withText(response);
    }
}
