package app.service.request;

import core.banking.app.features.retailplus.Payment;

/**
 * Sends a changed small business payment or batch again. The result comes back as request 15.
 */
public class ResubmitBatchRequest extends SubmitBatchRequest {

    /**
     * A payment sent again is one of the hub's history (the PAYMENT extra the hub hands on), so
     * it carries the server's id of the payment it changes.
     */
    public ResubmitBatchRequest(Payment payment) {
        super(15, "smallbusiness_resubmit", payment);
        values.put("paymentid", ((app.data.model.fenberia.Payment) payment).id);
    }


    public ResubmitBatchRequest(app.core.model.data.retailplus.Payment batchPayment) {
        super(15, "smallbusiness_resubmit", batchPayment);
        values.put("paymentid", batchPayment.id);
    }
}
