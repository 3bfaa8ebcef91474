package nudge.push;

import org.json.JSONObject;

/**
 * Links authenticate back to the failed request. The resend is flagged retry=true, so a second
 * 401/403 is not resent but goes to the caller.
 */
public class RetryAfterAuthCallback implements TokenResultCallback {
    public final RequestErrorListener listener;

    public RetryAfterAuthCallback(RequestErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Repeat the original request once with the new access token
        if (!listener.retry) {
            // A failed retry does not come here: RequestErrorListener gives its 401/403 to the
            // caller.
            listener.tokendealer.request(listener.resourceName,
                listener.path,
                listener.method,
                listener.params,
                listener.callback,
                true);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        // The caller sees the token service's message and status, not those of the original
        // request.
        listener.callback.onError(message, statusCode);
    }
}
