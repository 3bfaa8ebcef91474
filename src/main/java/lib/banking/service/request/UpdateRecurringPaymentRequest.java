package lib.banking.service.request;

import lib.banking.data.model.billpay.PaymentItem;

/**
 * Saves the changes to a series of bill payments. The result comes back as request 5.
 */
public class UpdateRecurringPaymentRequest extends SubmitPaymentRequest {

    public UpdateRecurringPaymentRequest(PaymentItem payment) {
        super(5, "billpay_updateseries", payment);
    }
}
