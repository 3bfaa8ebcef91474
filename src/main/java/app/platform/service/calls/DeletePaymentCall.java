package app.platform.service.calls;

import app.service.request.EndpointCall;
import app.platform.data.core.persontoperson.Payment;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Cancels a person to person payment. The result comes back as request 24.
 */
public class DeletePaymentCall extends EndpointCall {

    /** The payment. */
    public final Payment payment;


    public DeletePaymentCall(Payment payment) {
        super(24, "p2p_cancelpayment", true);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("referencenumber", SessionParams.text(payment.id));
    }
}
