package app.service.request;

import app.banking.data.model.billpay.Payee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Asks for the review page of a bill pay payee. The result comes back as request 6.
 */
public class ReviewPayeeRequest extends SamiCall<ImageResponse> {

    /** The payee reviewed. */
    public final Payee payee;


    public ReviewPayeeRequest(Payee payee) {
        super(6);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_payeedetails", params), false);
        return SessionParams.withText(response);
    }
}
