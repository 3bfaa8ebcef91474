package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import core.banking.data.model.p2p.Payment;

import java.util.Map;

/**
 * Sends a new person to person or member to member payment. The result comes back as request 4.
 */
public class SubmitPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment sent. */
    public final Payment payment;


    public SubmitPaymentRequest(Payment payment) {
        super(4);
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", payment.payee == null ? null : payment.payee.getId());
        params.put("payee", payment.getPayeeName());
        params.put("fromaccount", SessionParams.text(payment.getFromAccount()));
        params.put("amount", SessionParams.text(payment.getAmount()));
        params.put("date", SessionParams.text(payment.getDate()));
        params.put("memo", payment.getMemo());

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_submitpayment", params), true);
        return SessionParams.withText(response);
    }
}
