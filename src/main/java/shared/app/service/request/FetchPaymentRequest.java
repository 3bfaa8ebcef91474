package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.FullPersonToPersonCalls;
import app.service.request.SessionParams;
import shared.app.model.domain.p2p.Payment;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the current details and fee of a person to person payment. The result comes back as
 * request 5 with the payment in its extras.
 */
public class FetchPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment. */
    public final Payment payment;


    public FetchPaymentRequest(Payment payment) {
        super(5);
        this.payment = payment;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", SessionParams.text(payment.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("fullp2p_payment", params), false);

        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", FullPersonToPersonCalls.payment(new JSONObject(response.body())));
        }
        return SessionParams.withText(response);
    }
}
