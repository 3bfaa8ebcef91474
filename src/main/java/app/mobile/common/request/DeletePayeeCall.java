package app.mobile.common.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.data.model.p2p.Payee;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a person to person payee. The result comes back as request 4.
 */
public class DeletePayeeCall extends SamiCall<ImageResponse> {

    /** The payee. */
    public final Payee payee;


    public DeletePayeeCall(Payee payee) {
        super(4);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("fullp2p_deletepayee", params), true);
        return SessionParams.withText(response);
    }
}
