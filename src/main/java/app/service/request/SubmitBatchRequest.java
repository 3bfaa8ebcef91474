package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import core.banking.app.features.retailplus.Payment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a new small business payment or batch. The result comes back as request 14.
 */
public class SubmitBatchRequest extends SamiCall<ImageResponse> {

    /** The originating id of a payment sent again, or null. */
    public final String originatingId;


    /** The parameters of the payment, as sent. */
    public final Map<String, String> values = new LinkedHashMap<>();

    /** The endpoint the payment goes to. */
    private final String endpoint;


    /**
     * Sends a standard payment.
     *
     * @param payment the payment
     */
    public SubmitBatchRequest(Payment payment) {
        this(14, "smallbusiness_submit", payment);
    }


    /** Sends a standard payment as the request and to the endpoint given. */
    protected SubmitBatchRequest(int requestCode, String endpoint, Payment payment) {
        super(requestCode);
        this.endpoint = endpoint;
        this.originatingId = payment.originId == null ? null : payment.originId.id;
        errorCode = 106;
        values.put("payee", payment.payee.id);
        values.put("fromaccount", payment.offsetAccountNumber);
        values.put("amount", SessionParams.text(payment.amount));
        values.put("currency", SessionParams.text(payment.currency));
        values.put("credit", String.valueOf(payment.credit));
        values.put("method", payment.paymentMethod.getType());
        values.put("startdate", SessionParams.text(payment.paymentDate));
        values.put("memo", SessionParams.text(payment.memo));
        if (payment.recurring) {
            values.put("recurrence", SessionParams.text(payment.recurrence));
        }
    }


    /**
     * Sends a payment batch.
     *
     * @param batchPayment the batch payment
     */
    public SubmitBatchRequest(app.core.service.model.retailplus.Payment batchPayment) {
        this(14, "smallbusiness_submit", batchPayment);
    }


    /** Sends a payment batch as the request and to the endpoint given. */
    protected SubmitBatchRequest(int requestCode, String endpoint, app.core.service.model.retailplus.Payment batchPayment) {
        super(requestCode);
        this.endpoint = endpoint;
        this.originatingId = null;
        errorCode = 106;
        values.put("recurrence", SessionParams.text(batchPayment.recurrence));
        values.put("batch", "true");
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.putAll(values);
        if (originatingId != null) {
            params.put("originatingid", originatingId);
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request(endpoint, params), true);
        return SessionParams.withText(response);
    }
}
