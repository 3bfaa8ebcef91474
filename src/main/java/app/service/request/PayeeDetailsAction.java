package app.service.request;

import app.core.model.account.Account;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Asks for the details page of a bill pay payee. The result comes back as request 103.
 */
public class PayeeDetailsAction extends SamiCall<ImageResponse> {

    /** The payee shown. */
    public final Account payee;


    public PayeeDetailsAction(Account payee) {
        super(103);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", payee.getPayeeId());

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_payeedetails", params), false);
        return SessionParams.withText(response);
    }
}
