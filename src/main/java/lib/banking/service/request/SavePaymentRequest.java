package lib.banking.service.request;

import lib.banking.data.model.billpay.PaymentItem;

/**
 * Saves a bill payment after the user confirmed it. The result comes back as request 3.
 */
public class SavePaymentRequest extends SubmitPaymentRequest {

    public SavePaymentRequest(PaymentItem payment) {
        super(3, "billpay_savepayment", payment);
    }
}
