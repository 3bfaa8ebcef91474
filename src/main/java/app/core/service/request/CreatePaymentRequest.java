package app.core.service.request;

import app.core.model.data.retailplus.Payment;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Creates a small business batch payment and gets its batch id. The result comes back as request
 * 26 with the payment, holding the batch id, in its extras.
 */
public class CreatePaymentRequest extends SamiCall<ImageResponse> {

    /** The payment. */
    public final Payment payment;


    public CreatePaymentRequest(Payment payment) {
        super(26);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("accountid", SessionParams.text(payment.accountId));
        params.put("accountnumber", SessionParams.text(payment.accountNumber));
        params.put("paymentid", payment.id);
        params.put("originatingaccount", payment.originatingAccount == null ? null : payment.originatingAccount.id);
        params.put("date", SessionParams.text(payment.date));
        params.put("memo", SessionParams.text(payment.memo));
        params.put("prenote", String.valueOf(payment.prenote));
        params.put("holdall", String.valueOf(payment.holdAll));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusiness_createpayment", params), true);

        if (response.isSuccess()) {
            // The batch id the server gave is kept in the payment handed back.
            payment.batch.id = new JSONObject(response.body()).optString("batchid");
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return SessionParams.withText(response);
    }
}
