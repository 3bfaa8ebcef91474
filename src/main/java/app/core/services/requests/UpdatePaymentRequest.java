package app.core.services.requests;

import app.core.domain.model.moxpay.Payment;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Saves the changes to a merchant payment. The result comes back as request 5 with the server
 * text, a JSON object, as the result text.
 */
public class UpdatePaymentRequest extends EndpointCall {

    /** The payment changed. */
    public final Payment payment;


    public UpdatePaymentRequest(Payment payment) {
        super(5, "updatemerchantpayment", true);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        CreatePaymentRequest.putFields(params, payment);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (!response.isSuccess()) {
            // A card the server turned down is reported apart from other errors.
            response.extras.putBoolean("com.dortevik.intent.extra.RALROVEL_CARD_ERROR",
                    "CARD".equalsIgnoreCase(response.fields.get("errortype")));
        }
        return response;
    }
}
