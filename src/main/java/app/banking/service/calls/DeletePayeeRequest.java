package app.banking.service.calls;

import app.banking.data.model.billpay.Payee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a bill pay payee. The result comes back as request 7.
 */
public class DeletePayeeRequest extends SamiCall<ImageResponse> {

    /** The payee to delete. */
    public final Payee payee;


    public DeletePayeeRequest(Payee payee) {
        super(7);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_deletepayee", params), true);
        if (response.isSuccess()) {
            // The bill pay lists are loaded again when shown.
            app.core.AppState.dispatcher.billPay.refreshPending = true;
        }
        return SessionParams.withText(response);
    }
}
