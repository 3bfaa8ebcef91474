package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.data.model.a2a.ExternalAccount;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Deletes an external account. The result comes back as request 3.
 */
public class DeleteExternalAccountRequest extends SamiCall<ImageResponse> {

    /** The account to delete. */
    public final ExternalAccount account;


    public DeleteExternalAccountRequest(ExternalAccount account) {
        super(3);
        this.account = account;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("accountid", SessionParams.text(account.accountId));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("deleteexternalaccount", params), true);
        return SessionParams.withText(response);
    }
}
