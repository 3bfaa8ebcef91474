package app.service.request;

import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Cancels a merchant payment. The result comes back as request 7.
 */
public class PaymentCancelAction extends EndpointCall {

    /** The merchant paid. */
    public final String merchant;

    /** The date of the payment. */
    public final String date;

    /** The amount of the payment. */
    public final String amount;


    /**
     * @param payment the payment shown in the history
     */
    public PaymentCancelAction(app.mobile.core.model.payment.Payment payment) {
        super(7, "cancelmerchantpayment", true);
        this.merchant = payment.merchant.id;
        this.date = SessionParams.text(payment.date);
        this.amount = SessionParams.text(payment.amount);
        errorCode = 104;
    }


    /**
     * @param payment the payment reviewed
     */
    public PaymentCancelAction(app.core.domain.model.moxpay.Payment payment) {
        super(7, "cancelmerchantpayment", true);
        this.merchant = payment.merchant.id;
        this.date = SessionParams.text(payment.date);
        this.amount = SessionParams.text(payment.amount);
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("merchant", merchant);
        if (date != null) {
            params.put("date", date);
            params.put("amount", amount);
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        // The review screen hands the answer on to the payments list, which shows it as its snackbar.
        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return response;
    }
}
