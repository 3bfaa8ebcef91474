package core.mobile.ui.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The "Android" object of the registration page: lets the page close the screen once the user is
 * done.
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
}
