package app.core.services.requests;

import app.core.domain.model.moxpay.Payment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Sends a new merchant payment. The result comes back as request 6 with the server text, a JSON
 * object, as the result text.
 */
public class CreatePaymentRequest extends SamiCall<ImageResponse> {

    /** The payment sent. */
    public final Payment payment;


    public CreatePaymentRequest(Payment payment) {
        super(6);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("merchant", SessionParams.text(payment.merchant));
        params.put("editable", String.valueOf(payment.isEditable()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("createmerchantpayment", params), true);

        if (!response.isSuccess()) {
            // A card the server turned down is reported apart from other errors.
            response.extras.putBoolean("com.dortevik.intent.extra.RALROVEL_CARD_ERROR",
                    "CARD".equalsIgnoreCase(response.fields.get("errortype")));
        }
        return SessionParams.withText(response);
    }
}
