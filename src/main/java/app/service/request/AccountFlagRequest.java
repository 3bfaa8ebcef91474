package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Sets one preference of an account, its nickname or whether it is hidden. The result comes back
 * as request 1 with the key, the value type and the value in its extras.
 */
public class AccountFlagRequest extends SamiCall<ImageResponse> {

    /** The key of the account. */
    public final String key;

    /** The preference set, "NICKNAME" or "HIDDEN". */
    public final String valueType;

    /** The new value. */
    public final String value;


    public AccountFlagRequest(String key, String valueType, String value) {
        super(1);
        this.key = key;
        this.valueType = valueType;
        this.value = value;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("key", key);
        params.put("value", value);
        params.put("valuetype", valueType);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("updateproductinstancepreference", params), true);

        response.extras.putString("com.dortevik.intent.extra.KEY", key);
        response.extras.putString("com.dortevik.intent.extra.VALUE_TYPE", valueType);
        response.extras.putString("com.dortevik.intent.extra.VALUE", value);
        return SessionParams.withText(response);
    }
}
