package app.mobile.common.request;

import app.mobile.data.model.p2p.Payment;
import app.service.request.IdCall;

/**
 * Cancels a person to person payment from the history. The result comes back as request 3.
 */
public class CancelPaymentCall extends IdCall {

    /** The payment. */
    public final Payment payment;


    public CancelPaymentCall(Payment payment) {
        super(3, "fullp2p_cancelpayment", "paymentid", payment.id, true);
        this.payment = payment;
    }
}
