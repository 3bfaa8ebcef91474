package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Asks for the page where a bill pay payee is added. The result comes back as request 6.
 */
public class AddPayeeRequest extends SamiCall<ImageResponse> {

    public AddPayeeRequest() {
        super(6);
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_addpayee", params), false);
        return SessionParams.withText(response);
    }
}
