package app.service.request;

import app.bank.common.calls.CustomerToCustomerPayeesCall;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the customer to customer payees and payment history. The result comes back as request 4.
 */
public class CustomerToCustomerCalls extends SamiCall<ImageResponse> {

    public CustomerToCustomerCalls() {
        super(4);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("c2c", params), false);
        if (response.isSuccess()) {
            CustomerToCustomerPayeesCall.readPayees(new JSONObject(response.body()));
            app.bank.common.calls.CustomerToCustomerHistoryCall.readPayments(new JSONObject(response.body()));
        }
        return SessionParams.withText(response);
    }
}
