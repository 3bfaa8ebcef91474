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


    /**
     * Sends a standard payment.
     *
     * @param payment the payment
     */
    public SubmitBatchRequest(Payment payment) {
        super(14);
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
        super(14);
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
                ServerCall.request("smallbusiness_submit", params), true);
        return SessionParams.withText(response);
    }
}
