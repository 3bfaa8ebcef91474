package app.core.services.requests;

import app.core.domain.model.moxpay.Payment;

/**
 * Saves the changes to a merchant payment, with the fields a new one is sent with. The result
 * comes back as request 5 with the server text, a JSON object, as the result text.
 */
public class UpdatePaymentRequest extends CreatePaymentRequest {

    public UpdatePaymentRequest(Payment payment) {
        super(5, "updatemerchantpayment", payment);
    }
}
