package app.mobile.service.calls;

import app.service.request.EndpointCall;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Marks transactions as attended or not. The result comes back as request 7603.
 */
public class MarkAttendedRequest extends EndpointCall {

    /** The attended flag of each transaction, by transaction id. */
    public final HashMap<String, Boolean> updates;


    public MarkAttendedRequest(HashMap<String, Boolean> updates) {
        super(7603, "markattended", true);
        this.updates = updates;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("transactions", new JSONObject(updates).toString());
    }
}
