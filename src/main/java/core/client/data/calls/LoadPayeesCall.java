package core.client.data.calls;

import app.bank.common.calls.CustomerToCustomerPayeesCall;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the customer to customer payees for a new payment. The result comes back as request 6.
 */
public class LoadPayeesCall extends SamiCall<ImageResponse> {

    public LoadPayeesCall() {
        super(6);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("c2c_payees", params), false);
        if (response.isSuccess()) {
            CustomerToCustomerPayeesCall.readPayees(new JSONObject(response.body()));
        }
        return SessionParams.withText(response);
    }
}
