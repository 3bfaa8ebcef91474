package app.core.service.request;

import app.core.model.data.retailplus.Payment;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Creates a small business batch payment and gets its batch id. The result comes back as request
 * 26 with the payment, holding the batch id, in its extras.
 */
public class CreatePaymentRequest extends EndpointCall {

    /** The payment. */
    public final Payment payment;


    public CreatePaymentRequest(Payment payment) {
        super(26, "smallbusiness_createpayment", true);
        this.payment = payment;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("accountid", SessionParams.text(payment.accountId));
        params.put("accountnumber", SessionParams.text(payment.accountNumber));
        params.put("paymentid", payment.id);
        params.put("originatingaccount", payment.originatingAccount == null ? null : payment.originatingAccount.id);
        params.put("date", SessionParams.text(payment.date));
        params.put("memo", SessionParams.text(payment.memo));
        params.put("prenote", String.valueOf(payment.prenote));
        params.put("holdall", String.valueOf(payment.holdAll));
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The batch id the server gave is kept in the payment handed back.
            payment.batch.id = new JSONObject(response.body()).optString("batchid");
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", payment);
        }
        return response;
    }
}
