package app.platform.service.calls;

import app.service.request.IdCall;
import app.platform.data.core.persontoperson.Payment;

/**
 * Cancels a person to person payment by its reference number. The result comes back as request 24.
 */
public class DeletePaymentCall extends IdCall {

    public DeletePaymentCall(Payment payment) {
        super(24, "p2p_cancelpayment", "referencenumber", payment.id, true);
    }
}
