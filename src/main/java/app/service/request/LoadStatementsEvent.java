package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the statements of one account. The result comes back as request 2.
 */
public class LoadStatementsEvent extends SamiCall<ImageResponse> {

    /** The account. */
    public final String accountId;


    public LoadStatementsEvent(String accountId) {
        super(2);
        this.accountId = accountId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("accountid", accountId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("statements", params), false);
        return SessionParams.withText(response);
    }
}
