package app.service.request;

import com.dortevik.App;

import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Cancels a bill payment, or the whole series it belongs to. The result comes back as request 3.
 */
public class DeletePaymentAction2 extends EndpointCall {

    /** The id of the payment. */
    public final String paymentId;

    /** Whether the whole series is cancelled. */
    public final boolean series;


    public DeletePaymentAction2(String paymentId, boolean series) {
        super(3, "billpay_deletepayment", true);
        this.paymentId = paymentId;
        this.series = series;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("paymentid", paymentId);
        params.put("series", String.valueOf(series));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        // The bill pay lists are loaded again when next shown.
        App.instance.getConfig().billPay.submitting |= response.isSuccess();
        return response;
    }
}
