package lib.banking.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import lib.banking.data.model.billpay.PayeeItem;

import java.util.Map;

/**
 * Adds a bill pay payee. The result comes back as request 9.
 */
public class SubmitPayeeRequest extends SamiCall<ImageResponse> {

    /** The payee added. */
    public final PayeeItem payee;


    public SubmitPayeeRequest(PayeeItem payee) {
        super(9);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("name", payee.name);
        params.put("nickname", payee.nickname);
        params.put("accountnumber", payee.accountNumber);
        params.put("address", SessionParams.text(payee.address));
        params.put("payfromid", SessionParams.text(payee.getPayFromId()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_addpayee", params), true);
        return SessionParams.withText(response);
    }
}
