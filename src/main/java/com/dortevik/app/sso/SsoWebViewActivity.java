/*
 * Hosts single sign-on pages in a WebView. createIntent passes a screen title and a type code. On
 * each resume before sign-on completes, the type code chooses a call that runs through the call
 * manager. Its result arrives in onBundleResult by request code. A 200 marks sign-on complete,
 * stores the returned data in config for most codes, and loads the target URL according to the
 * request's method. A 201 shows an error. Error action 1 clears the completion flag so the next
 * resume retries. The activity also forwards file chooser results to the page and saves and
 * restores WebView state across recreation.
 */
package com.dortevik.app.sso;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.StringRes;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.data.model.sso.SsoRequest;
import app.core.domain.banking.support.view.utils.Analytics;
import platform.mobile.core.security.WebViewLoader;
import app.core.service.call.BaseCall;
import app.core.service.request.A2aCall;
import app.core.service.request.BillPayCall;
import app.core.service.request.BillPayPayeesCall;
import app.core.service.request.FullP2pCall;
import app.core.service.request.MonottoCall;
import app.core.service.request.NewAccountCall;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseActivity;
import app.core.ui.browser.FileChooserState;

/**
 * Common Activity used to host SSO calls
 */
public class SsoWebViewActivity extends BaseActivity
{
	public WebView webView;
	public String typeCode;
	/**
	 * Keeps onResume from issuing the call again after success. It is set on each 200 result and
	 * cleared by error action 1.
	 */
	public boolean ssoCompleted;
	/**
	 * Created in onPostCreate. It holds the page's pending file callback and the camera path used
	 * in onActivityResult.
	 */
	public FileChooserState fileChooserState;

	/**
	 * Returns the intent for the activity **without** posting data.
	 *
	 * @param titleId Id of title
	 * @param typeCode of the call
	 * @return Intent
	 */
	public static Intent createIntent(@StringRes final int titleId, final String typeCode)
	{
		final Intent i = new Intent(App.instance.getApplicationContext(),
				SsoWebViewActivity.class);
		i.putExtra("screen_title", AppStrings.strings.getString(titleId));
		i.putExtra("com.dortevik.extra.TYPE_CODE", typeCode);
		return i;
	}

	@Override public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The results stay null unless the file chooser request (55555) returned RESULT_OK. The
		// callback below still receives that null, so a cancelled or unrelated result still
		// answers the page.
		Uri[] results = null;
		// result of the file chooser
		if ((RESULT_OK == resultCode) && requestCode == 55555)
		{
			if (fileChooserState == null || fileChooserState.filePathCallback == null)
			{
				return;
			}

			// If there is not data, then we may have taken a photo
			if ((data == null) || (data.getData() == null))
			{
				final String filePath = fileChooserState.cameraUri;
				if (filePath != null)
				{
					results = new Uri[] { Uri.parse(filePath) };
				}
			}
			else
			{
				final String dataString = data.getDataString();
				if (dataString != null)
				{
					results = new Uri[] { Uri.parse(dataString) };
				}
			}
		}

		if (fileChooserState != null && fileChooserState.filePathCallback != null)
		{
			fileChooserState.filePathCallback.onReceiveValue(results);
			// Clearing the callback makes sure each pending file request is answered only once.
			fileChooserState.filePathCallback = null;
		}
	}

	@Override public void onResume()
	{
		super.onResume();
		if (!ssoCompleted)
		{
			BaseCall call = null;
			// A type code not listed here leaves call null, and no request is made.
			switch (typeCode)
			{
				case "FEATURE_MONOTTO_SSO":
					call = new MonottoCall();
					break;
				case "FEATURE_A2A_SSO":
					call = new A2aCall();
					break;
				case "FEATURE_BILLPAY_SSO":
					call = new BillPayCall();
					break;
				case "FEATURE_BRATEVAN_SSO":
					call = new FullP2pCall();
					break;
				case "BILLPAY_PAYEES_SSO":
					call = new BillPayPayeesCall();
					break;
				case "FEATURE_NEW_ACCOUNT_SSO":
					call = new NewAccountCall();
					break;
			}
			if (call != null)
			{
				getCallManager().execute(call);
			}
		}
	}

	public class SsoWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url)
		{
			view.loadUrl(url);
			// Returning true after loading the URL in this view keeps every navigation inside the
			// WebView instead of handing it to another app.
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, final String url)
		{
			SsoWebViewActivity.this.dismissProgressDialogs();
		}

		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
		{
			// The progress dialog is shown on each page start and dismissed in onPageFinished, so
			// redirects show it again.
			SsoWebViewActivity.this.showProgressDialog(104);
		}
	}

	/**
	 * Load url into the WebView
	 */
	public final void loadSsoUrl(final SsoRequest ssoData)
	{
		// The target URL comes from the strings service, resolved by the request's urlId.
		final String sso_url = AppStrings.strings.resolve(ssoData.urlId).toString();
		final String action = ssoData.method;
		if (action.equalsIgnoreCase("GET"))
		{
			if (!ssoData.params.isEmpty())
			{
				// The params map is passed as additional HTTP request headers for the GET.
				webView.loadUrl(sso_url, ssoData.params);
			}
			else
			{
				webView.loadUrl(sso_url);
			}
		}
		else if (action.equalsIgnoreCase("EXTERNAL"))
		{
			// Opening Web View URL's in External Browser
			Uri uri = Uri.parse(sso_url);
			// For EXTERNAL, the URL is handed to whatever app handles ACTION_VIEW, and this
			// activity closes.
			startActivity(new Intent(Intent.ACTION_VIEW, uri));

			finish();
		}
		else
		{
			// defaulting action of unknown types to POST
			webView.postUrl(sso_url, null);
		}
	}

	@Override public void onBundleResult(final int requestCode, final int resultCode,
			final Bundle data)
	{
		super.onBundleResult(requestCode, resultCode, data);

		// The sign-on data is read before the switch, so every request code uses the same bundle
		// entry.
		final SsoRequest ssoData = (SsoRequest) data
				.getSerializable("com.dortevik.intent.extra.EXTRA_SSO_DATA");

		switch (requestCode)
		{
			// Request code 5 loads the URL without storing the data in config.
			case 5:
				switch (resultCode)
				{
					case 200: // SSO Success
						ssoCompleted = true;
						loadSsoUrl(ssoData);
						break;
					case 201: // SSO Failure
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						break;
					default:
						break;
				}
				break;
			case 1:
				switch (resultCode)
				{
					case 200: // SSO Success
						ssoCompleted = true;
						App.instance.getConfig().saveA2a(ssoData);
						loadSsoUrl(ssoData);
						break;
					case 201: // SSO Failure
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (resultCode)
				{
					case 200: // SSO Success
						ssoCompleted = true;
						App.instance.getConfig().saveBillPay(ssoData);
						loadSsoUrl(ssoData);
						break;
					case 201: // SSO Failure
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						break;
					default:
						break;
				}
				break;
			case 3:
				switch (resultCode)
				{
					case 200: // SSO Success
						ssoCompleted = true;
						App.instance.getConfig().saveMonotto(ssoData);
						loadSsoUrl(ssoData);
						break;
					case 201: // SSO Failure
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						break;
					default:
						break;
				}
				break;
			case 6:
				switch (resultCode)
				{
					case 200: // SSO Success
						ssoCompleted = true;
						App.instance.getConfig().saveGeneric(ssoData);

						final String sso_url = AppStrings.strings.resolve(ssoData.urlId)
								.toString();
						// Request code 6 stores generic data and loads through WebViewLoader with
						// postData, so the request's method is not consulted on this path.
						WebViewLoader.load(webView, sso_url, ssoData.postData);

						break;
					case 201: // SSO Failure
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						break;
					default:
						break;
				}
				break;
			case 4:
				switch (resultCode)
				{
					case 200: // SSO Success
						ssoCompleted = true;
						App.instance.getConfig().saveBillPayPayees(ssoData);
						loadSsoUrl(ssoData);
						break;
					case 201: // SSO Failure
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						break;
					default:
						break;
				}
			default:
				break;
		}
	}

	@Override
	public void onErrorAction(int errorId)
	{
		super.onErrorAction(errorId);

		switch (errorId)
		{
			// Clearing the flag makes the next onResume issue the sign-on call again.
			case 1:
				ssoCompleted = false;
				break;
		}
	}

	@Override public void onCreateContent(final Bundle savedInstanceState)
	{
		Intent i = getIntent();

		setContentView(R.layout.sso_activity);

		typeCode = i.getStringExtra("com.dortevik.extra.TYPE_CODE");
		final String screen_title = i.getStringExtra("screen_title");

		Analytics.setupToolbar(this, screen_title, false);

		// define webview
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override public void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Saved WebView state is restored before the client and settings below are applied.
			webView.restoreState(savedInstanceState);
		}
		{
			webView.setWebViewClient(new SsoWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			// File access, saved passwords and saved form data are turned off, while JavaScript
			// and DOM storage are turned on for the sign-on pages.
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);

			fileChooserState = new FileChooserState(this, webView);

			int flags = getApplicationInfo().flags;
			// Only a debuggable build on KitKat or later enables remote inspection of WebView
			// contents.
			final boolean isDebug = ((flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			if (isDebug)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					// enable debugging of WebViews
					WebView.setWebContentsDebuggingEnabled(true);
				}

			}
		}

	}

	@Override public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Pairs with the restoreState call in onPostCreate so the page history survives
		// recreation.
		webView.saveState(outState);
	}

}
