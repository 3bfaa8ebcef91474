package billpay.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.banking.data.browser.WebViewLoader;
import app.core.domain.banking.support.view.utils.Analytics;
import app.banking.data.model.web.WebPageRequest;
import app.base.fragment.CallAwareFragment;
import app.banking.service.ScreenButtons;
import app.service.request.HomeRequest;
import app.core.service.strings.AppStrings;
import app.location.PdfWebViewClient;

/**
 * Positive pay loaded up from a web server.
 * -----------------------------------------------------------------------------
 */
public class PositivePayFragment extends CallAwareFragment implements ScreenButtons {

	//////////////////////////////////
	// Attributes
	//////////////////////////////////

	public WebView                  webView;
	public SwipeRefreshLayout       refreshLayout;
	public PositivePayWebClient     webClient;
	private ViewTreeObserver.OnScrollChangedListener scrollListener;

	//////////////////////////////////
	// Operations
	//////////////////////////////////

	/**
	 * Navigates to the home page first when that is required, otherwise loads the page.
	 */
	public void loadContent() {
		// When the home call is required, the page is not loaded here. handleResult loads it after
		// a successful result for request code 1.
		if (App.instance.getConfig().getWebPage().homeRequired) {
			navigateHome();
		}
		else {
			// Load the link.
			loadUrl();
		}
	}

	/**
	 * When a call returns with a result, handle it. This method will ensure that the correct
	 * functionality is executed depending on the request that was sent.
	 *
	 * @param requestCode
	 * The requestCode of the original request that was sent.
	 * @param resultCode
	 * The resultCode to determine success.
	 * @param data
	 * The data that is returned with the result.
	 */
	@Override
	public void onBundleResult(int requestCode, int resultCode, Bundle data) {
		// The base class handles the result first, and only then is the code dispatched here.
		super.onBundleResult(requestCode, resultCode, data);

		// Determine what to do depending on the call type.
		switch (requestCode) {
			case 1: {
				// Load the page if the call resulted in a success.
				if (resultCode == 200) {
					// Clear the history once the page has finished loading.
					webClient.clearHistoryOnFinish = true;
					loadUrl();
				}
				// Handle an error that occurred.
				else if (resultCode == 201) {
					// A result of 201 must carry a bundle, or this throws a NullPointerException.
					showFatalError(data.getString(Intent.EXTRA_TEXT));
				}
				break;
			}
		}
	}

	//////////////////////////////////
	// Overrides
	//////////////////////////////////

	/**
	 * This method will inflate the view of the fragment and create the UI view to display it.
	 *
	 * @param inflater
	 * The layout inflater to create the fragment view.
	 * @param container
	 * The view that contains the view to display.
	 * @param savedState
	 * The bundle to restore the state of the fragment.
	 * @return View
	 * The view that contains the fragment layout.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		Analytics.logScreen(getActivity(), AppStrings.instance.getString(R.string.alias_dashboard_screentitle_positive_pay_txt), true);

		View layout = inflater.inflate(R.layout.fragment_positive_pay, container, false);

		webView = (WebView)layout.findViewById(R.id.webview);

		webClient = new PositivePayWebClient();
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is on, but file access is off, and passwords and form data are not stored.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);

		// These two settings fit the page to the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		// Pinch zoom is allowed without showing the on-screen zoom buttons.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event is acted on. Back is consumed only while there is
				// history; otherwise false is returned so the host handles back.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView webView = (WebView) v;

					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});

		refreshLayout = (SwipeRefreshLayout)layout.findViewById(R.id.swiperefresh);

		// Only allow pull to refresh while the page is scrolled to the top.
		scrollListener = () -> {
			// A downward swipe inside a scrolled page scrolls it instead of triggering a refresh.
			refreshLayout.setEnabled(webView.getScrollY() == 0);
		};
		refreshLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

		refreshLayout.setOnRefreshListener(() -> {
			// Reload the current pages data.
			if (webView.canGoBack()) {
				webView.reload();
			}
			else {
				// Navigate to the home page.
				navigateHome();
			}
		});

		// Only load the page if no state is being restored.
		if (savedState == null) {
			loadContent();
		}

		return layout;
	}


	@Override
	public void onDestroyView() {
		if (refreshLayout != null && scrollListener != null) {
			ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
			if (observer.isAlive()) {
				observer.removeOnScrollChangedListener(scrollListener);
			}
		}
		scrollListener = null;
		super.onDestroyView();
	}

	public void loadUrl(){
		// The configured request must be a WebPageRequest, or this cast throws. Headers are passed
		// only when present.
		WebPageRequest request = (WebPageRequest) App.instance.getConfig().getWebPage().request;

		String url = AppStrings.instance.resolve(request.url).toString();
		if (request.headers != null) {
			WebViewLoader.load(webView, url, request.headers);
		}
		else {
			WebViewLoader.load(webView, url);
		}
	}

	/**
	 * Triggers a service call to navigate to the home page.
	 */
	public void navigateHome() {
		getCallManager().execute(new HomeRequest());
	}

	/**
	 * Extend the default finish action to include hiding the refresh indicator.
	 */
	@Override
	public void onFinished() {
		super.onFinished();
		// The refresh indicator is hidden after every call, including a failed one.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Shows the error only while the page is not being refreshed.
	 *
	 * @param iconAttr
	 * The resource id of the error icon to display.
	 * @param messageId
	 * The message type to display from the status resource.
	 */
	@Override
	public void onError2(int iconAttr, int messageId) {
		// During a pull-to-refresh, errors are not shown.
		if (!refreshLayout.isRefreshing()) {
			super.onError2(iconAttr, messageId);
		}
	}

	///////////////////////////////
	// WebView Client
	///////////////////////////////

	/**
	 * A custom web client that will handle the display of the progress message.
	 */
	public class PositivePayWebClient extends PdfWebViewClient {
		public boolean clearHistoryOnFinish = false;

		@Override
		public void onPageFinished(WebView view, String url) {
			// The history is cleared only once per flag set, after the first page to finish
			// loading.
			dismissProgress();
			refreshLayout.setRefreshing(false);
			if (clearHistoryOnFinish) {
				webView.clearHistory();
				clearHistoryOnFinish = false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The progress message is skipped during a refresh, because the spinner already shows,
			// and when the fragment is detached.
			if (!refreshLayout.isRefreshing() && getActivity() != null) {
				showResourceMessage(104);
			}
		}
	}

	//////////////////////////////////
	// State management
	//////////////////////////////////

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		// The web view state goes into the same bundle so that onViewStateRestored can bring it
		// back.
		webView.saveState(savedState);
	}

	@Override
	public void onViewStateRestored(Bundle savedState) {
		super.onViewStateRestored(savedState);
		if (savedState != null) {
			webView.restoreState(savedState);
		}
	}
}
