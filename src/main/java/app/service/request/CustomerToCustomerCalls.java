package app.service.request;

import app.bank.common.calls.CustomerToCustomerPayeesCall;
import app.core.model.response.ImageResponse;

import org.json.JSONObject;

/**
 * Loads the customer to customer payees and payment history. The result comes back as request 4.
 */
public class CustomerToCustomerCalls extends LoadCall {

    public CustomerToCustomerCalls() {
        this(4, "c2c");
    }


    /** Loads from the endpoint given, as the request given. */
    protected CustomerToCustomerCalls(int requestCode, String endpoint) {
        super(requestCode, endpoint);
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        if (body.has("payees")) {
            CustomerToCustomerPayeesCall.readPayees(body);
        }
        if (body.has("payments")) {
            app.bank.common.calls.CustomerToCustomerHistoryCall.readPayments(body);
        }
    }
}
