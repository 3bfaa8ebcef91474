package app.banking.service.calls;

import app.banking.data.model.billpay.Payment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a bill payment, or the whole series it belongs to. The result comes back as request 5.
 */
public class DeletePaymentRequest extends SamiCall<ImageResponse> {

    /** Whether the whole series is deleted. */
    public final boolean series;

    /** The payment. */
    public final Payment payment;


    public DeletePaymentRequest(boolean series, Payment payment) {
        super(5);
        this.series = series;
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", SessionParams.text(payment.id));
        params.put("series", String.valueOf(series));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_deletepayment", params), true);
        if (response.isSuccess()) {
            // The bill pay lists are loaded again when shown.
            app.core.AppState.dispatcher.billPay.refreshPending = true;
        }
        return SessionParams.withText(response);
    }
}
