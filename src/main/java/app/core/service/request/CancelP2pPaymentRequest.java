package app.core.service.request;

import app.service.request.EndpointCall;
import app.core.data.model.p2p.P2pPayment;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Cancels a person to person payment from its review screen. The result comes back as request 24.
 */
public class CancelP2pPaymentRequest extends EndpointCall {

    /** The payment. */
    public final P2pPayment payment;


    public CancelP2pPaymentRequest(P2pPayment payment) {
        super(24, "p2p_cancelpayment", true);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("referencenumber", SessionParams.text(((P2pPayment.Details) payment).referenceNumber));
    }
}
