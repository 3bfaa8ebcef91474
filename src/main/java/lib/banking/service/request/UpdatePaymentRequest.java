package lib.banking.service.request;

import lib.banking.data.model.billpay.PaymentItem;

/**
 * Saves the changes to a scheduled bill payment. The result comes back as request 4.
 */
public class UpdatePaymentRequest extends SubmitPaymentRequest {

    public UpdatePaymentRequest(PaymentItem payment) {
        super(4, "billpay_updatepayment", payment);
    }
}
