package app.bank.common.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the customer to customer payees. The result comes back as request 6.
 */
public class CustomerToCustomerPayeesCall extends SamiCall<ImageResponse> {

    public CustomerToCustomerPayeesCall() {
        super(6);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("c2c_payees", params), false);
        return SessionParams.withText(response);
    }
}
