package app.core.service.request;

import app.core.data.model.p2p.P2pPayee;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Saves the changes to a person to person payee. The result comes back as request 23.
 */
public class UpdateP2pPayeeRequest extends AddP2pPayeeRequest {

    public UpdateP2pPayeeRequest(P2pPayee payee) {
        super(23, "p2p_updatepayee", payee);
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("payeeid", SessionParams.text(payee.getId()));
        super.put(params);
    }
}
