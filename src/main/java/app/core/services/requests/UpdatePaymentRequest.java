package app.core.services.requests;

import app.core.domain.model.moxpay.Payment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Saves the changes to a merchant payment. The result comes back as request 5 with the server
 * text, a JSON object, as the result text.
 */
public class UpdatePaymentRequest extends SamiCall<ImageResponse> {

    /** The payment changed. */
    public final Payment payment;


    public UpdatePaymentRequest(Payment payment) {
        super(5);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        CreatePaymentRequest.putFields(params, payment);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("updatemerchantpayment", params), true);

        if (!response.isSuccess()) {
            // A card the server turned down is reported apart from other errors.
            response.extras.putBoolean("com.dortevik.intent.extra.RALROVEL_CARD_ERROR",
                    "CARD".equalsIgnoreCase(response.fields.get("errortype")));
        }
        return SessionParams.withText(response);
    }
}
