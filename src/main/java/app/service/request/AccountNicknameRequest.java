/*
 * Updates two preferences of one account through the same server operation, one call after the
 * other: first its nickname, then its hidden value. Each call gets a fresh base parameter map
 * carrying the device id, OS version, session token and the params wrapper's fields. The object
 * returned is the response of the second (hidden) call. Its extras record whether the first
 * (nickname) call succeeded, along with the key and the nickname.
 */
package app.service.request;

import android.os.Bundle;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.AccountNicknameParams;
import app.core.params.ParamsRequest;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

public class AccountNicknameRequest extends SamiCall<ImageResponse> {

    /** The key of the account to update. */
    public String key;

    /** The new nickname value. */
    public String nickname;

    /** The new hidden value. */
    public String hiddenValue;


    /**
     * Updates the nickname and the hidden preference of an account.
     *
     * @param key the account key to update
     * @param nickname the nickname value
     * @param hiddenValue the hidden value
     */
    public AccountNicknameRequest(String key, String nickname, String hiddenValue) {
        super(2);

        this.key = key;
        this.nickname = nickname;
        this.hiddenValue = hiddenValue;
        errorCode = 105;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        ParamsRequest request = new AccountNicknameParams(apiRequest);
        String key = this.key;
        String nickname = this.nickname;
        String hiddenValue = this.hiddenValue;

        Map<String, String> params = AppState.buildBaseParams();

        params.put("olddid", AppState.client.getDeviceId());
        params.put("osversion", AppState.client.getOsVersion());
        params.put("session", AppState.client.session.token);
        // The wrapper's fields are merged after the session values, so a same-named field from it
        // replaces them. key, value and valuetype are put afterwards, so they always win.
        params.putAll(request.fields.toMap());

        params.put("key", key);
        params.put("value", nickname);
        params.put("valuetype", "NICKNAME");

        ImageResponse response = new ImageResponse(
                ServerCall.request("updateproductinstancepreference", params), true);

        // A new base map is built instead of reusing the first one, so nothing from the nickname
        // call carries over except what is put again below.
        params = AppState.buildBaseParams();

        params.put("olddid", AppState.client.getDeviceId());
        params.put("osversion", AppState.client.getOsVersion());
        params.put("session", AppState.client.session.token);
        params.putAll(request.fields.toMap());

        params.put("key", key);
        params.put("value", hiddenValue);
        params.put("valuetype", "HIDDEN");

        ImageResponse hiddenResponse = new ImageResponse(
                ServerCall.request("updateproductinstancepreference", params), true);

        Bundle extras = new Bundle();

        // This flag reflects the nickname call. The success of the returned object itself reflects
        // the hidden call.
        extras.putBoolean("com.dortevik.extra.ACCOUNT_NICKNAME_UPDATE", response.isSuccess());
        extras.putString("com.dortevik.intent.extra.KEY", key);
        extras.putString("com.dortevik.extra.ACCOUNT_NICKNAME", nickname);

        hiddenResponse.extras = extras;
        return hiddenResponse;
    }
}
