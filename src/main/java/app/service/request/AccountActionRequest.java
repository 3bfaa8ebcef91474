package app.service.request;

import java.util.Map;

/**
 * Removes an account from the ones the user sees in the app. The result comes back as request 3.
 */
public class AccountActionRequest extends EndpointCall {

    /** The key of the account to remove. */
    public final String key;


    public AccountActionRequest(String key) {
        super(3, "deleteproductinstance", true);
        this.key = key;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("key", key);
    }
}
