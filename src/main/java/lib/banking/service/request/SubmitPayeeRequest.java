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

    /** The endpoint the payee goes to. */
    private final String endpoint;


    public SubmitPayeeRequest(PayeeItem payee) {
        this(9, "billpay_addpayee", payee);
    }


    /** Sends the payee as the request and to the endpoint given. */
    protected SubmitPayeeRequest(int requestCode, String endpoint, PayeeItem payee) {
        super(requestCode);
        this.endpoint = endpoint;
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        putPayee(params);

        final ImageResponse response = new ImageResponse(
                ServerCall.request(endpoint, params), true);
        return SessionParams.withText(response);
    }


    /** Puts the payee's fields. */
    protected void putPayee(Map<String, String> params) {
        params.put("name", payee.name);
        params.put("nickname", payee.nickname);
        params.put("accountnumber", payee.accountNumber);
        params.put("address", SessionParams.text(payee.address));
        params.put("payfromid", SessionParams.text(payee.getPayFromId()));
    }
}
