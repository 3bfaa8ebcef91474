package app.service.request;

import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Sets one preference of an account, its nickname or whether it is hidden. The result comes back
 * as request 1 with the key, the value type and the value in its extras.
 */
public class AccountFlagRequest extends EndpointCall {

    /** The key of the account. */
    public final String key;

    /** The preference set, "NICKNAME" or "HIDDEN". */
    public final String valueType;

    /** The new value. */
    public final String value;


    public AccountFlagRequest(String key, String valueType, String value) {
        super(1, "updateproductinstancepreference", true);
        this.key = key;
        this.valueType = valueType;
        this.value = value;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("key", key);
        params.put("value", value);
        params.put("valuetype", valueType);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.intent.extra.KEY", key);
        response.extras.putString("com.dortevik.intent.extra.VALUE_TYPE", valueType);
        response.extras.putString("com.dortevik.intent.extra.VALUE", value);
        return response;
    }
}
