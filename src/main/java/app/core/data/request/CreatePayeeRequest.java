package app.core.data.request;

import app.core.domain.model.payee.Payee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Sends the current step of adding a bill pay payee. The result comes back as request 5 with the
 * payee, at its next step, in its extras.
 */
public class CreatePayeeRequest extends SamiCall<ImageResponse> {

    /** The payee being added. */
    public final Payee payee;


    public CreatePayeeRequest(Payee payee) {
        super(5);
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
        params.put("zip", payee.zip);
        params.put("phone", payee.phone);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_createpayee", params), true);

        response.extras.putSerializable("com.dortevik.intent.extra.PAYEE", payee);
        return SessionParams.withText(response);
    }
}
