package app.core.service.request;

import app.core.data.model.p2p.P2pPayee;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Adds a person to person payee. The result comes back as request 17.
 */
public class AddP2pPayeeRequest extends EndpointCall {

    /** The payee added. */
    public final P2pPayee payee;


    public AddP2pPayeeRequest(P2pPayee payee) {
        this(17, "p2p_addpayee", payee);
    }


    /** Sends the payee as the request and to the endpoint given. */
    protected AddP2pPayeeRequest(int requestCode, String endpoint, P2pPayee payee) {
        super(requestCode, endpoint, true);
        this.payee = payee;
        errorCode = 104;
    }


    /** Puts the payee's fields. */
    @Override
    protected void put(Map<String, String> params) {
        params.put("firstname", payee.getFirstName());
        params.put("lastname", payee.getLastName());
        params.put("nickname", payee.getNickname());
        params.put("accountnumber", payee.getAccountNumber());
        params.put("accounttype", SessionParams.text(payee.getAccountType()));
    }
}
