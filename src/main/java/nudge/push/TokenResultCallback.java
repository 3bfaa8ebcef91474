package nudge.push;

import org.json.JSONObject;

/**
 * Outcome of a request to the push token service.
 */
public interface TokenResultCallback {

    /**
     * The service answered with success; by default hands the answer to
     * {@link #onResponse(JSONObject)}.
     *
     * @param result the service's JSON answer
     */
    default void onSuccess(JSONObject result) {
        onResponse(result);
    }

    /**
     * The service's answer, for callbacks that only read it.
     *
     * @param response the service's JSON answer
     */
    default void onResponse(JSONObject response) {
    }

    /**
     * @param message the service's error text
     * @param statusCode the HTTP status
     */
    void onError(String message, int statusCode);
}
