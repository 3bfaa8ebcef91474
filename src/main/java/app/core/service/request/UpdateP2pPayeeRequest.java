package app.core.service.request;

import app.core.data.model.p2p.P2pPayee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Saves the changes to a person to person payee. The result comes back as request 23.
 */
public class UpdateP2pPayeeRequest extends SamiCall<ImageResponse> {

    /** The payee changed. */
    public final P2pPayee payee;


    public UpdateP2pPayeeRequest(P2pPayee payee) {
        super(23);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.getId()));
        params.put("firstname", payee.getFirstName());
        params.put("lastname", payee.getLastName());
        params.put("nickname", payee.getNickname());
        params.put("accountnumber", payee.getAccountNumber());
        params.put("accounttype", SessionParams.text(payee.getAccountType()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_updatepayee", params), true);
        return SessionParams.withText(response);
    }
}
