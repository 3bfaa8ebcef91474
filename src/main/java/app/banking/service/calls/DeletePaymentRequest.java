package app.banking.service.calls;

import app.banking.data.model.billpay.Payment;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a bill payment, or the whole series it belongs to. The result comes back as request 5.
 */
public class DeletePaymentRequest extends EndpointCall {

    /** Whether the whole series is deleted. */
    public final boolean series;

    /** The payment. */
    public final Payment payment;


    public DeletePaymentRequest(boolean series, Payment payment) {
        super(5, "billpay_deletepayment", true);
        this.series = series;
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("paymentid", SessionParams.text(payment.id));
        params.put("series", String.valueOf(series));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The bill pay lists are loaded again when shown.
            app.core.AppState.dispatcher.billPay.refreshPending = true;
        }
        return response;
    }
}
