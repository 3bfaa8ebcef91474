package app.service.request;

import app.banking.data.model.billpay.Payment;
import app.core.model.response.ImageResponse;

/**
 * Loads the current state of a bill payment for its review screen. The result comes back as
 * request 2 with the payment in its extras.
 */
public class PaymentReviewRequest extends IdCall {

    /** The payment reviewed. */
    public final Payment payment;


    public PaymentReviewRequest(Payment payment) {
        super(2, "billpay_payment", "paymentid", payment.id, false);
        this.payment = payment;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return response;
    }
}
