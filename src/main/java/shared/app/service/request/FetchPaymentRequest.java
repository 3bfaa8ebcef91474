package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.FullPersonToPersonCalls;
import app.service.request.IdCall;
import shared.app.model.domain.p2p.Payment;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the current details and fee of a person to person payment. The result comes back as
 * request 5 with the payment in its extras.
 */
public class FetchPaymentRequest extends IdCall {

    /** The payment. */
    public final Payment payment;


    public FetchPaymentRequest(Payment payment) {
        super(5, "fullp2p_payment", "paymentid", payment.id, false);
        this.payment = payment;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.PAYMENT", FullPersonToPersonCalls.payment(new JSONObject(response.body())));
        }
        return response;
    }
}
