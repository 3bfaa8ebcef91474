package app.core.service.request;

import app.core.data.model.p2p.P2pPayment;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Sends a new person to person payment. The result comes back as request 19.
 */
public class SubmitP2pPaymentRequest extends EndpointCall {

    /** The payment sent. */
    public final P2pPayment payment;


    public SubmitP2pPaymentRequest(P2pPayment payment) {
        this(19, "p2p_submitpayment", payment);
    }


    /** Sends the payment as the request and to the endpoint given. */
    protected SubmitP2pPaymentRequest(int requestCode, String endpoint, P2pPayment payment) {
        super(requestCode, endpoint, true);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        final P2pPayment.Details details = (P2pPayment.Details) payment;

        if (details.payee != null) {
            params.put("payeeid", SessionParams.text(details.payee.getId()));
        }
        params.put("fromaccount", details.fromAccount == null ? null : details.fromAccount.getAccountNumber());
        params.put("amount", SessionParams.text(details.amount));
        params.put("date", SessionParams.text(details.date));
        params.put("memo", SessionParams.text(details.memo));
        if (details.referenceNumber != null) {
            params.put("referencenumber", details.referenceNumber);
        }
    }
}
