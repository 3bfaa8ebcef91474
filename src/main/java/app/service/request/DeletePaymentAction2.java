package app.service.request;

import com.dortevik.App;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Cancels a bill payment, or the whole series it belongs to. The result comes back as request 3.
 */
public class DeletePaymentAction2 extends SamiCall<ImageResponse> {

    /** The id of the payment. */
    public final String paymentId;

    /** Whether the whole series is cancelled. */
    public final boolean series;


    public DeletePaymentAction2(String paymentId, boolean series) {
        super(3);
        this.paymentId = paymentId;
        this.series = series;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", paymentId);
        params.put("series", String.valueOf(series));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_deletepayment", params), true);
        // The bill pay lists are loaded again when next shown.
        App.instance.getConfig().billPay.submitting |= response.isSuccess();
        return SessionParams.withText(response);
    }
}
