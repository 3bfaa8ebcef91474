package app.service.request;

import core.banking.app.features.retailplus.Payment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a new small business payment or batch. The result comes back as request 14.
 */
public class SubmitBatchRequest extends EndpointCall {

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
        this(14, "smallbusiness_submit", payment);
    }


    /** Sends a standard payment as the request and to the endpoint given. */
    protected SubmitBatchRequest(int requestCode, String endpoint, Payment payment) {
        super(requestCode, endpoint, true);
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
    public SubmitBatchRequest(app.core.model.data.retailplus.Payment batchPayment) {
        this(14, "smallbusiness_submit", batchPayment);
    }


    /**
     * Sends a payment batch as the request and to the endpoint given: the batch, the amounts of
     * its items as confirmed (none when it was not opened: the batch's own), the account, the
     * originating id, the date and the options.
     */
    @lombok.SneakyThrows
    protected SubmitBatchRequest(int requestCode, String endpoint, app.core.model.data.retailplus.Payment batchPayment) {
        super(requestCode, endpoint, true);
        this.originatingId = batchPayment.originatingAccount == null ? null : batchPayment.originatingAccount.id;
        errorCode = 106;
        values.put("batch", "true");
        values.put("batchid", batchPayment.batch.id);
        if (batchPayment.batch.items != null) {
            final org.json.JSONArray items = new org.json.JSONArray();
            for (core.mobile.common.model.batch.BatchItem item : batchPayment.batch.items) {
                items.put(new org.json.JSONObject().put("id", item.id).put("amount", SessionParams.text(item.amount))
                        .put("credit", item.credit));
            }
            values.put("items", items.toString());
        }
        values.put("fromaccount", batchPayment.accountNumber);
        values.put("startdate", SessionParams.text(batchPayment.date));
        values.put("memo", SessionParams.text(batchPayment.memo));
        values.put("prenote", String.valueOf(batchPayment.prenote));
        values.put("holdall", String.valueOf(batchPayment.holdAll));
        if (batchPayment.recurrence != null) {
            values.put("recurrence", SessionParams.text(batchPayment.recurrence));
        }
    }


    @Override
    protected void put(Map<String, String> params) {
        params.putAll(values);
        if (originatingId != null) {
            params.put("originatingid", originatingId);
        }
    }
}
