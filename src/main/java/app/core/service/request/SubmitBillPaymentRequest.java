package app.core.service.request;

import com.dortevik.App;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a bill payment, or the changes to a scheduled one (when a payment id is given). The values
 * are the named fields of the payment as the create screen collected them. The result comes back
 * as request 28.
 */
public class SubmitBillPaymentRequest extends SamiCall<ImageResponse> {

    /** The payment's fields by parameter name; a null value is not sent. */
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public SubmitBillPaymentRequest() {
        super(28);
        errorCode = 108;
    }

    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() != null) {
                params.put(field.getKey(), SessionParams.text(field.getValue()));
            }
        }
        final ImageResponse response = new ImageResponse(
                ServerCall.request(fields.get("paymentid") == null ? "billpay_submitpayment" : "billpay_updatepayment", params), true);
        // The bill pay lists are loaded again when next shown.
        App.instance.getConfig().billPay.submitting |= response.isSuccess();
        return SessionParams.withText(response);
    }
}
