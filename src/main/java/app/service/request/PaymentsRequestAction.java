package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.core.model.payment.PaymentFilter;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads a page of the user's merchant payments, filtered. The result comes back as request 4.
 */
public class PaymentsRequestAction extends SamiCall<ImageResponse> {

    /** The filter and page, or null for the first page of 20. */
    public final PaymentFilter filter;


    public PaymentsRequestAction(PaymentFilter filter) {
        super(4);
        this.filter = filter;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        if (filter != null) {
            params.put("limit", String.valueOf(filter.limit > 0 ? filter.limit : 20));
            params.put("offset", String.valueOf(filter.offset));
            params.put("name", SessionParams.text(filter.name));
            params.put("status", SessionParams.text(filter.status));
        } else {
            params.put("limit", "20");
            params.put("offset", "0");
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("merchantpaymenthistory", params), false);
        return SessionParams.withText(response);
    }
}
