/*
 * Turns a PaymentItem into the parameter map of an EndpointCall; the subclasses reuse put
 * unchanged and differ only in the request code and endpoint they pass up.
 */
package lib.banking.service.request;

import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import lib.banking.data.model.billpay.PaymentItem;

import java.util.Map;

/**
 * Sends a new bill payment. The result comes back as request 2.
 */
public class SubmitPaymentRequest extends EndpointCall {

    /** The payment. */
    public final PaymentItem payment;


    public SubmitPaymentRequest(PaymentItem payment) {
        this(2, "billpay_submitpayment", payment);
    }


    /** Sends the payment as the request and to the endpoint given. */
    protected SubmitPaymentRequest(int requestCode, String endpoint, PaymentItem payment) {
        super(requestCode, endpoint, true);
        this.payment = payment;
        // errorCode can only be assigned after the super call, so every subclass built through
        // this constructor gets 106.
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("payee", SessionParams.text(payment.payee));
        // fromAccount must be set before put runs: its number is read directly, so a null account
        // throws NullPointerException here.
        params.put("fromaccount", SessionParams.text(payment.fromAccount.number));
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.scheduledDate));
        params.put("deliverymethod", SessionParams.text(payment.deliveryMethod));
        params.put("memo", SessionParams.text(payment.memo));
        params.put("recurrence", SessionParams.text(payment.recurrence));
    }
}
