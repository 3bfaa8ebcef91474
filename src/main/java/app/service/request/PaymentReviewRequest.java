package app.service.request;

import app.banking.data.model.billpay.Payment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the current state of a bill payment for its review screen. The result comes back as
 * request 2 with the payment in its extras.
 */
public class PaymentReviewRequest extends SamiCall<ImageResponse> {

    /** The payment reviewed. */
    public final Payment payment;


    public PaymentReviewRequest(Payment payment) {
        super(2);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", SessionParams.text(payment.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_payment", params), false);

        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return SessionParams.withText(response);
    }
}
