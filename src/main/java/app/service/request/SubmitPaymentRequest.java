package app.service.request;

import core.banking.data.model.p2p.Payment;

import java.util.Map;

/**
 * Sends a new person to person or member to member payment. The result comes back as request 4.
 */
public class SubmitPaymentRequest extends EndpointCall {

    /** The payment sent. */
    public final Payment payment;


    public SubmitPaymentRequest(Payment payment) {
        super(4, "p2p_submitpayment", true);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("payeeid", payment.payee == null ? null : payment.payee.getId());
        params.put("payee", payment.getPayeeName());
        params.put("fromaccount", SessionParams.text(payment.getFromAccount()));
        params.put("amount", SessionParams.text(payment.getAmount()));
        params.put("date", SessionParams.text(payment.getDate()));
        params.put("memo", payment.getMemo());
    }
}
