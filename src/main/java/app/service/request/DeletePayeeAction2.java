package app.service.request;

import app.core.model.account.Account;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Deletes a bill pay payee. The result comes back as request 102.
 */
public class DeletePayeeAction2 extends SamiCall<ImageResponse> {

    /** The payee to delete. */
    public final Account payee;


    public DeletePayeeAction2(Account payee) {
        super(102);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", payee.getPayeeId());

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_deletepayee", params), true);
        return SessionParams.withText(response);
    }
}
