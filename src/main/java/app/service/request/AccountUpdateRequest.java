package app.service.request;

import java.util.Map;

/**
 * Makes an account the user's primary account. The result comes back as request 3.
 */
public class AccountUpdateRequest extends EndpointCall {

    /** The key of the new primary account. */
    public final String key;


    public AccountUpdateRequest(String key) {
        super(3, "updateprimaryaccount", true);
        this.key = key;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("key", key);
    }
}
