package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

/**
 * Loads the bill pay payees and payments into the session cache, the way {@link BillPayInfoRequest}
 * does. The result comes back as request 1.
 */
public class BillPayCalls extends SamiCall<ImageResponse> {

    public BillPayCalls() {
        super(1);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        return new BillPayInfoRequest().buildResult(apiRequest);
    }
}
