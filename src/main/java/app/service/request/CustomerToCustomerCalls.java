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

    /** The endpoint the call goes to. */
    private final String endpoint;


    public CustomerToCustomerCalls() {
        this(4, "c2c");
    }


    /** Loads from the endpoint given, as the request given. */
    protected CustomerToCustomerCalls(int requestCode, String endpoint) {
        super(requestCode);
        this.endpoint = endpoint;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request(endpoint, params), false);
        if (response.isSuccess()) {
            final JSONObject body = new JSONObject(response.body());
            if (body.has("payees")) {
                CustomerToCustomerPayeesCall.readPayees(body);
            }
            if (body.has("payments")) {
                app.bank.common.calls.CustomerToCustomerHistoryCall.readPayments(body);
            }
        }
        return SessionParams.withText(response);
    }
}
