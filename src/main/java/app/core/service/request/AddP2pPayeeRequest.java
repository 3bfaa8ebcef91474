package app.core.service.request;

import app.core.data.model.p2p.P2pPayee;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Adds a person to person payee. The result comes back as request 17.
 */
public class AddP2pPayeeRequest extends SamiCall<ImageResponse> {

    /** The payee added. */
    public final P2pPayee payee;


    public AddP2pPayeeRequest(P2pPayee payee) {
        super(17);
        this.payee = payee;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("firstname", payee.getFirstName());
        params.put("lastname", payee.getLastName());
        params.put("nickname", payee.getNickname());
        params.put("accountnumber", payee.getAccountNumber());
        params.put("accounttype", SessionParams.text(payee.getAccountType()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_addpayee", params), true);
        return SessionParams.withText(response);
    }
}
