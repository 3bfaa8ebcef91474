package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import shared.app.model.domain.p2p.Payment;

import java.util.Map;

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
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payee", SessionParams.text(payment.payee));
        params.put("account", SessionParams.text(payment.account));
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.paymentDate));
        params.put("method", SessionParams.text(payment.method));
        params.put("memo", SessionParams.text(payment.memo));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("fullp2p_payment", params), false);

        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return SessionParams.withText(response);
    }
}
