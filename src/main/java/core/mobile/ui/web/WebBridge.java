package core.mobile.ui.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.dortevik.app.register.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Android" object of the registration page: lets the page close the screen once the user is
 * done, or hand over its result ({"code", "message"}) for the screen that opened it.
 */
public class WebBridge {

	private final Activity activity;

	public WebBridge(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void close() {
		activity.runOnUiThread(activity::finish);
	}

	/** Called by the page with the server's answer to its form, as JSON text. */
	@JavascriptInterface
	public void handleResult(String result) throws JSONException {
		final JSONObject params = new JSONObject(result);
		activity.runOnUiThread(() -> ((RegisterActivity) activity).handleResult(params));
	}
}
