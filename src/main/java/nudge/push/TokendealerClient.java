/*
 * Sends JSON requests to named services and keeps one bearer access token per service. request
 * finds the service host in a string resource named after the service and adds the cached token
 * for that service as an Authorization header when there is one. authenticate POSTs the client
 * credentials in baseParams with an audience for the service and caches the access token it gets
 * back. RequestErrorListener calls authenticate on 401 or 403, and RetryAfterAuthCallback then
 * resends the request. All state is static, so every instance shares the context, queue,
 * parameters and tokens, and each new instance replaces the context and queue.
 */
package nudge.push;

import android.content.Context;

import d.b0.w;

import e.a.b.p;
import e.a.b.q;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokendealerClient {

    /**
     * On 401 or 403 the error listener fetches a new access token and resends the request, only if
     * it was not already a retry.
     */
    public static final List<Integer> retryStatusCodes =
            Arrays.asList(HttpURLConnection.HTTP_UNAUTHORIZED,
                    HttpURLConnection.HTTP_FORBIDDEN);

    /**
     * Static and overwritten by each constructor, so every instance uses the most recent context.
     */
    public static Context appContext = null;

    public static p requestQueue = null;
    /**
     * Form fields of the token request. The constructor adds client_secret and authenticate adds
     * audience, so this one shared map changes between requests.
     */
    public static HashMap<String, String> baseParams = new HashMap<>();

    static {
        baseParams.put("client_id", "android");
        baseParams.put("grant_type", "client_credentials");
    }
    /**
     * Maps a service resource name to the audience sent in its token request; a name not listed
     * gets a null audience.
     */
    public static final HashMap<String, String> audiences = new HashMap<>();

    static {
        audiences.put("NudgeCore", "CORE");
        audiences.put("NudgePush", "PUSH");
    }

    /**
     * Access tokens keyed by resource name; every read and write synchronizes on the map.
     */
    public static HashMap<String, String> accessTokens = new HashMap<>();

    public TokendealerClient(Context context) {
        appContext = context;
        String secret = appContext.getString(NudgeResourceIds.tokendealer_secret);
        baseParams.put("client_secret", secret);
        appContext.getSharedPreferences("nudgeSharedPreferences",
                Context.MODE_PRIVATE);
        requestQueue = w.a(appContext);
    }

    public void request(final String resourceName,
                 final String path,
                 int method,
                 HashMap<String, String> body,
                 final TokenResultCallback callback) {
        // A new request counts as a first attempt, so a 401 or 403 can lead to one authentication
        // and one resend.
        this.request(resourceName, path, method, body, callback, false);
    }

    public void request(final String resourceName,
                 final String path,
                 final int method,
                 final HashMap<String, String> params,
                 final TokenResultCallback callback,
                 final boolean retry) {
        JSONObject json;
        // Null params send an empty JSON object.
        if (params != null) {
            json = new JSONObject(params);
        } else {
            json = new JSONObject();
        }
        Context context = appContext;
        // The host of each service is a string resource named after the service
        int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        // If no resource has that name, the id is 0 and getString throws.
        String host = context.getResources().getString(resId);
        // The hosts are on the bank server's machine, so they follow its address when it is moved.
        host = host.replace(context.getString(com.dortevik.DH21377.R.string.server_url), app.core.net.ServerCall.endpointUrl(""));
        // path is appended as it is, so the host string has to end where the path starts, for
        // example host plus tokens/ plus the id for a PATCH.
        final String url = host + path;
        e.a.b.x.i_2 request = new e.a.b.x.i_2(method,
            url,
            json,
            response -> callback.onSuccess((JSONObject) response),
            new RequestErrorListener(TokendealerClient.this,
                resourceName,
                url,
                callback,
                retry,
                path,
                method,
                params)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                String token;
                synchronized (accessTokens) {
                    token = accessTokens.get(resourceName);
                }
                // Without a cached token no Authorization header is sent, and a 401 or 403 reply
                // then leads to authenticate.
                if (token != null) {
                    headerMap.put("Authorization", "Bearer " + token);
                }
                return headerMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        requestQueue.a(request);
    }

    public final void authenticate(final String resourceName, final TokenResultCallback callback) {
        // audience is put into the shared map only for this token request; both callbacks below
        // remove it.
        baseParams.put("audience", audiences.get(resourceName));

        for (String k : baseParams.keySet()) {
            String v = baseParams.get(k);
        }
        request("NudgeTokendealer",
            "token",
            1, // POST
            baseParams,
            new TokenResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        String token = (String) result.get("access_token");
                        synchronized (accessTokens) {
                            // The token is cached before callback.onSuccess runs, so the resend
                            // from RetryAfterAuthCallback finds it in getHeaders.
                            accessTokens.put(resourceName, token);
                        }
                        baseParams.remove("audience");
                    } catch(JSONException e) {

                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onError(String message, int statusCode) {
                    String msg = "Could not authenticate token: " + message;
                    synchronized (accessTokens) {
                        // A failed authentication drops the cached token, so later requests for
                        // this service go out without Authorization.
                        accessTokens.remove(resourceName);
                    }
                    baseParams.remove("audience");
                    callback.onError(message, statusCode);
                }
            },
            // The token request is never re-authenticated: its own 401 or 403 goes to the callback.
            true);
    }
}
