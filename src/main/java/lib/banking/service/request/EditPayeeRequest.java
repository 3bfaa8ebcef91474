package lib.banking.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import lib.banking.data.model.billpay.PayeeItem;

import java.util.Map;

/**
 * Saves the changes to a bill pay payee. The result comes back as request 10.
 */
public class EditPayeeRequest extends SamiCall<ImageResponse> {

    /** The payee changed. */
    public final PayeeItem payee;


    public EditPayeeRequest(PayeeItem payee) {
        super(10);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.id));
        params.put("name", payee.name);
        params.put("nickname", payee.nickname);
        params.put("accountnumber", payee.accountNumber);
        params.put("address", SessionParams.text(payee.address));
        params.put("payfromid", SessionParams.text(payee.getPayFromId()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_updatepayee", params), true);
        return SessionParams.withText(response);
    }
}
