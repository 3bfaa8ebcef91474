package core.client.data.calls;

import core.client.model.entity.billpay.Payment;

import java.util.Map;

/**
 * Sends the changes to a scheduled bill payment, or to the next one of its series only. The
 * result comes back as request 9.
 */
public class ResubmitPaymentCall extends SubmitPaymentCall {

    /** Whether only the next payment of the series changes. */
    public final boolean nextOnly;


    public ResubmitPaymentCall(boolean nextOnly, String recurring, Payment payment) {
        super(9, "billpay_updatepayment", null, recurring, payment);
        this.nextOnly = nextOnly;
    }


    /** Puts what names the payment: the scheduled payment and whether only its next one changes. */
    @Override
    protected void putPayment(Map<String, String> params) {
        params.put("paymentid", payment.paymentId);
        params.put("nextonly", String.valueOf(nextOnly));
    }
}
