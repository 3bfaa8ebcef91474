/*
 * Passes a token creation result to the wrapped callback and turns a 409 conflict into a PATCH of
 * the stored token id. The PATCH goes to tokens/ plus the id with only the new token.
 * TokenPatchCallback sends its outcome to the same callback, so the caller gets one result either
 * way.
 */
package nudge.push;

import java.util.HashMap;

import org.json.JSONObject;

public class TokenCreateCallback implements TokenResultCallback {
    public final String token;
    public final TokenResultCallback callback;
    /**
     * The manager supplies the stored token id and the client used for the PATCH.
     */
    public final PushTokenManager manager;

    public TokenCreateCallback(PushTokenManager manager, String token, TokenResultCallback callback) {
        this.manager = manager;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(String message, int statusCode) {
        if (statusCode == 409) {
            // The token already exists, so patch the stored token id instead
            PushTokenManager manager = this.manager;
            String token = this.token;
            TokenResultCallback callback = this.callback;
            // Without a stored id there is nothing to patch, so the conflict goes to the caller.
            String tokenId = manager.prefs.prefs.getString("nudgePushTokenId", null);
            if (tokenId == null) {
                callback.onError(message, statusCode);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            // For a stored id abc, the PATCH goes to tokens/abc.
            manager.tokendealer.request("NudgePush",
                    "tokens/" + tokenId,
                    7, // PATCH
                    params,
                    new TokenPatchCallback(manager, callback));
        } else {
            String msg = "Error creating token: " + message;
            this.callback.onError(message, statusCode);
        }
    }
}
