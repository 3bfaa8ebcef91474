package app.service.request;

import app.core.model.response.ImageResponse;
import app.mobile.core.model.payment.Payment;

import java.util.Map;

/**
 * Loads a merchant payment for editing. The result comes back as request 12 with the payment in
 * its extras.
 */
public class PaymentEditAction extends EndpointCall {

    /** The payment edited. */
    public final Payment payment;


    public PaymentEditAction(Payment payment) {
        super(12, "merchantpayment", false);
        this.payment = payment;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("merchant", payment.merchant.id);
        params.put("date", SessionParams.text(payment.date));
        params.put("amount", SessionParams.text(payment.amount));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return response;
    }
}
