package app.service.request;

import client.core.data.model.payee.Payee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Deletes a bill pay payee. The result comes back as request 4 with the server text as snackbar
 * text.
 */
public class DeletePayeeRequest extends SamiCall<ImageResponse> {

    /** The payee to delete. */
    public final Payee payee;


    public DeletePayeeRequest(Payee payee) {
        super(4);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_deletepayee", params), true);

        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return SessionParams.withText(response);
    }
}
