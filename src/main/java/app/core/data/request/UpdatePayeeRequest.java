package app.core.data.request;

import app.core.domain.model.payee.Payee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Saves the changes to a bill pay payee. The result comes back as request 6 with the server text
 * as snackbar text.
 */
public class UpdatePayeeRequest extends SamiCall<ImageResponse> {

    /** The payee changed. */
    public final Payee payee;


    public UpdatePayeeRequest(Payee payee) {
        super(6);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", payee.id);
        params.put("name", payee.name);
        params.put("nickname", payee.nickname);
        params.put("accountnumber", payee.accountNumber);
        params.put("address", SessionParams.text(payee.address));
        params.put("zip", payee.zip);
        params.put("phone", payee.phone);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_updatepayee", params), true);

        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return SessionParams.withText(response);
    }
}
