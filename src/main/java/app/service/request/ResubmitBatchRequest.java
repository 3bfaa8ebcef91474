package app.service.request;

import core.banking.app.features.retailplus.Payment;

/**
 * Sends a changed small business payment or batch again. The result comes back as request 15.
 */
public class ResubmitBatchRequest extends SubmitBatchRequest {

    public ResubmitBatchRequest(Payment payment) {
        super(15, "smallbusiness_resubmit", payment);
    }


    public ResubmitBatchRequest(app.core.service.model.retailplus.Payment batchPayment) {
        super(15, "smallbusiness_resubmit", batchPayment);
    }
}
