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

    /** The endpoint the payee goes to. */
    private final String endpoint;


    public AddP2pPayeeRequest(P2pPayee payee) {
        this(17, "p2p_addpayee", payee);
    }


    /** Sends the payee as the request and to the endpoint given. */
    protected AddP2pPayeeRequest(int requestCode, String endpoint, P2pPayee payee) {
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
        params.put("firstname", payee.getFirstName());
        params.put("lastname", payee.getLastName());
        params.put("nickname", payee.getNickname());
        params.put("accountnumber", payee.getAccountNumber());
        params.put("accounttype", SessionParams.text(payee.getAccountType()));
    }
}
