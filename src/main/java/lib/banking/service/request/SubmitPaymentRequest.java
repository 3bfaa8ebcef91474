package lib.banking.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import lib.banking.data.model.billpay.PaymentItem;

import java.util.Map;

/**
 * Sends a new bill payment. The result comes back as request 2.
 */
public class SubmitPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment. */
    public final PaymentItem payment;

    /** The endpoint the payment goes to. */
    private final String endpoint;


    public SubmitPaymentRequest(PaymentItem payment) {
        this(2, "billpay_submitpayment", payment);
    }


    /** Sends the payment as the request and to the endpoint given. */
    protected SubmitPaymentRequest(int requestCode, String endpoint, PaymentItem payment) {
        super(requestCode);
        this.endpoint = endpoint;
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payee", SessionParams.text(payment.payee));
        params.put("fromaccount", SessionParams.text(payment.fromAccount.number));
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.scheduledDate));
        params.put("deliverymethod", SessionParams.text(payment.deliveryMethod));
        params.put("memo", SessionParams.text(payment.memo));
        params.put("recurrence", SessionParams.text(payment.recurrence));

        final ImageResponse response = new ImageResponse(
                ServerCall.request(endpoint, params), true);
        return SessionParams.withText(response);
    }
}
