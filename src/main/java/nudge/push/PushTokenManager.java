/*
 * Registers a push token with the push service and stores the outcome locally. A user id must
 * already be stored under nudgeUserId; without one nothing is sent. The token, user id and
 * platform are POSTed to the tokens path, and TokenCreateCallback wraps the local callback so a
 * 409 becomes a PATCH of the stored id. On success the returned id and the token are saved.
 */
package nudge.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenManager {
    public PushPrefs prefs;
    public final TokendealerClient tokendealer;

    public PushTokenManager(Context context) {
        this.prefs = new PushPrefs(context);
        this.tokendealer = new TokendealerClient(context);
    }

    public void registerToken(final String token) {
        TokenResultCallback callback = new TokenResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A response without id throws JSONException, and then neither value is saved.
                    String tokenId = result.get("id").toString();
                    SharedPreferences.Editor editor = PushTokenManager.this.prefs.prefs.edit();
                    // The create path and the patch path both end here, so a PATCH response also
                    // overwrites the stored id.
                    editor.putString("nudgePushTokenId", tokenId);
                    editor.commit();
                    SharedPreferences.Editor tokenEditor = PushTokenManager.this.prefs.prefs.edit();
                    tokenEditor.putString("nudgePushToken", token);
                    tokenEditor.commit();
                } catch(JSONException e) {

                }
            }

            @Override
            public void onError(String message, int statusCode) {
                String msg =  "Failed to send token to push server: " + message;
                Log.e("PushTokenManager", msg + " (status " + statusCode + ")");
            }
        };
        // Without a stored user id the token is dropped and no callback runs.
        String userId = prefs.prefs.getString("nudgeUserId", null);
        if (userId != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("user_id", userId);
            params.put("platform", "android");
            tokendealer.request("NudgePush",
                "tokens",
                1, // POST
                params,
                new TokenCreateCallback(this, token, callback));
        }
    }
}
