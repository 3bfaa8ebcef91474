package app.core.requests;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.data.model.fenberia.Payee;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a small business payee. The result comes back as request 17.
 */
public class DeletePayeeRequest extends SamiCall<ImageResponse> {

    /** The payee. */
    public final Payee payee;


    public DeletePayeeRequest(Payee payee) {
        super(17);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusiness_deletepayee", params), true);
        return SessionParams.withText(response);
    }
}
