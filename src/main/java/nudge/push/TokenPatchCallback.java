/*
 * Forwards both outcomes of a token PATCH unchanged to the wrapped callback, which for a
 * registration is PushTokenManager's storing callback.
 */
package nudge.push;

import org.json.JSONObject;

public class TokenPatchCallback implements TokenResultCallback {
    public final TokenResultCallback callback;

    public TokenPatchCallback(PushTokenManager manager, TokenResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(String message, int statusCode) {
        String msg = "Error patching token: " + message;
        callback.onError(message, statusCode);
    }
}
