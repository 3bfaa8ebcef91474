package platform.core.data.calls;

import app.client.feature.ledger.id.FrequencyId;
import app.core.model.response.ImageResponse;
import app.service.request.IdCall;

/**
 * Deletes a tax payment. The result comes back as request 2.
 */
public class DeletePaymentRequest extends IdCall {

    /** The payment. */
    public final FrequencyId paymentId;


    public DeletePaymentRequest(FrequencyId paymentId) {
        super(2, "taxpayment_delete", "paymentid", paymentId, true);
        this.paymentId = paymentId;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        // The payments hub shows the server's message under this key.
        response.extras.putString("com.dortevik.extra.MESSAGE", response.getMessage());
        return response;
    }
}
