package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the merchant payment data: merchants, payees and totals. The result comes back as request
 * 2.
 */
public class PaymentDataRequestAction extends SamiCall<ImageResponse> {

    public PaymentDataRequestAction() {
        super(2);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("merchantpayments", params), false);
        return SessionParams.withText(response);
    }
}
