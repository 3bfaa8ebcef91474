/*
 * Builds the parameters of a person to person payment submission from a Payment, under request 2
 * and error code 106. put copies the payment's fields into the parameter map the base endpoint
 * call sends.
 */
package shared.app.service.request;

import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import shared.app.model.domain.p2p.Payment;

import java.util.Map;

/**
 * Sends a new person to person payment. The result comes back as request 2.
 */
public class SubmitPaymentRequest extends EndpointCall {

    /** The payment sent. */
    public final Payment payment;


    public SubmitPaymentRequest(Payment payment) {
        super(2, "fullp2p_submitpayment", true);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        // Payee and direction are dereferenced without a null check, so both must be set first.
        // Account and method fall back to null values instead.
        params.put("payee", payment.payee.getName());
        params.put("identifier", payment.payee.getIdentifier());
        params.put("direction", payment.direction.name());
        params.put("account", payment.account == null ? null : payment.account.getAccountNumber());
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.paymentDate));
        params.put("method", payment.method == null ? null : payment.method.name());
        params.put("memo", SessionParams.text(payment.memo));
        // The security question and answer are added only when security is enabled; otherwise
        // neither key appears.
        if (payment.securityEnabled) {
            params.put("securityquestion", SessionParams.text(payment.securityQuestion));
            params.put("securityresponse", SessionParams.text(payment.securityResponse));
        }
    }
}
