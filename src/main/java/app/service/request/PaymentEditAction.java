package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.core.model.payment.Payment;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads a merchant payment for editing. The result comes back as request 12 with the payment in
 * its extras.
 */
public class PaymentEditAction extends SamiCall<ImageResponse> {

    /** The payment edited. */
    public final Payment payment;


    public PaymentEditAction(Payment payment) {
        super(12);
        this.payment = payment;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("merchant", payment.merchant.id);
        params.put("date", SessionParams.text(payment.date));
        params.put("amount", SessionParams.text(payment.amount));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("merchantpayment", params), false);

        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return SessionParams.withText(response);
    }
}
