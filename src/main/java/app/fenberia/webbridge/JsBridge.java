package app.fenberia.webbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayee;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from page JavaScript through JavascriptInterface. These run on a WebView
 * background thread, not the main thread. The context must be a FenbeRiaCreatePayee, or each
 * cast throws ClassCastException.
 */
public class JsBridge {

    public final Context context;

    public JsBridge(final Context context) {
        this.context = context;
    }

    /**
     * Handle Add Payee request responses
     *
     * @param jsonResponseString The JSON response from request to add a payee
     */
    @JavascriptInterface
    public void addPayeeResponse(final String jsonResponseString) {
        try {
            // A payload that is not a JSON object is dropped, so the screen receives no result.
            final JSONObject jsonResponse = new JSONObject(jsonResponseString);

            ((FenbeRiaCreatePayee) context).handleSubmitResult(jsonResponse);
        } catch (final JSONException e) {
            // Malformed responses are ignored
        }
    }

    /**
     * Handle Add Batch request responses
     *
     * @param jsonResponseString The JSON response from request to add a batch
     */
    @JavascriptInterface
    public void addBatchResponse(final String jsonResponseString) {
        try {
            final JSONObject jsonResponse = new JSONObject(jsonResponseString);

            ((FenbeRiaCreatePayee) context).handleSubmitResult(jsonResponse);
        } catch (final JSONException e) {
            // Malformed responses are ignored
        }
    }

    /**
     * Handle closing of the create payee screen
     *
     * @param jsonResponseString The JSON payload sent by the page
     */
    @JavascriptInterface
    public void closeScreen(final String jsonResponseString) {
        try {
            // Unlike the other callbacks, a payload that is not a JSON object still closes the
            // screen, through closeScreen on the host.
            final JSONObject jsonResponse = new JSONObject(jsonResponseString);

            ((FenbeRiaCreatePayee) context).handleSubmitResult(jsonResponse);
        } catch (final JSONException e) {
            ((FenbeRiaCreatePayee) context).finishWithUpdate();
        }
    }
}
