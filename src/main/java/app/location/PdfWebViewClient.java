package app.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PdfWebViewClient extends WebViewClient {

	/**
	 * <p>Opens a URL outside of the web view with an
	 * {@code ACTION_VIEW} intent.</p>
	 * 
	 * @param view a {@code WebView} whose context starts the activity
	 * @param url the URL to open
	 */
	public void openExternal(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No installed app handles this URL; leave it unopened.
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A load error closes the hosting activity; any other context gets the default handling.
		if (view.getContext() instanceof Activity) {
			((Activity) view.getContext()).finish();
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	public final boolean isPdfUrl(String url) {
		return url.contains("/") && url.substring(url.lastIndexOf("/")).contains(".pdf");
	}
	
	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message doNotResend) {
		// Declines to resubmit by going back; neither message is sent.
		view.goBack();
	}
		
	@Override
	public void onLoadResource(WebView view, String url) {
		if (isPdfUrl(url)) {
			openExternal(view, url);
		} else {
			super.onLoadResource(view, url);
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		
		if (isPdfUrl(url)) {
			openExternal(view, url);
		
		} else if (uri.getScheme() != null && uri.getScheme().equals("mailto")) {
			openExternal(view, url);
		
		} else if (uri.getScheme() != null && uri.getScheme().equals("tel")) {
			openExternal(view, url);
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
		// True keeps the web view from loading the URL, since it was passed to an external app.
		return true;
	}
}
