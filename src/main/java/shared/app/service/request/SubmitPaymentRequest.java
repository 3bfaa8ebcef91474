package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import shared.app.model.domain.p2p.Payment;

import java.util.Map;

/**
 * Sends a new person to person payment. The result comes back as request 2.
 */
public class SubmitPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment sent. */
    public final Payment payment;


    public SubmitPaymentRequest(Payment payment) {
        super(2);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payee", payment.payee.getName());
        params.put("identifier", payment.payee.getIdentifier());
        params.put("direction", payment.direction.name());
        params.put("account", payment.account == null ? null : payment.account.getAccountNumber());
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.paymentDate));
        params.put("method", payment.method == null ? null : payment.method.name());
        params.put("memo", SessionParams.text(payment.memo));
        if (payment.securityEnabled) {
            params.put("securityquestion", SessionParams.text(payment.securityQuestion));
            params.put("securityresponse", SessionParams.text(payment.securityResponse));
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("fullp2p_submitpayment", params), true);
        return SessionParams.withText(response);
    }
}
