/*
 * Hosts a web form in a WebView for creating or editing a payee or a batch, and turns the page's
 * submit result into an activity result. onCreateContent reads the mode flags, the edited Payee
 * and the WebView; onPostCreate depends on all three to choose the URL, build the request
 * parameters and configure the view. Navigation is limited to the host of the chosen URL, and a
 * JsBridge is exposed to the page under the name "Android". handleSubmitResult maps a JSON code
 * and message to result 200 or 201. WebView state is saved and restored across recreation instead
 * of reloading.
 */
package com.dortevik.app.fenberia.standard.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.AppState;
import app.fenberia.webbridge.JsBridge;
import app.core.resources.StringResources;
import app.core.service.model.retailplus.Payee;
import app.core.domain.banking.support.view.utils.Analytics;
import platform.mobile.core.security.WebViewLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FenbeRiaCreatePayee extends BaseActivity {
	public WebView webView;

	public boolean editMode = false;
	public boolean isBatch = false;

	/**
	 * Set only in edit mode; onPostCreate reads it only when editMode is true.
	 */
	public Payee payee;

	/**
	 * Host of the URL chosen in onPostCreate; shouldOverrideUrlLoading compares every link against
	 * it.
	 */
	private String allowedHost;

	/**
	 * Flags the session for refresh and closes without setting a result.
	 */
	public void finishWithUpdate () {
		App.instance.getConfig ().session.refreshNeeded = true;
		finish ();
	}

	/**
	 * A code equal to "200", ignoring case, gives result 200 and a session refresh; any other code
	 * gives 201. Both carry the message under MESSAGE. If either key is absent, getString throws
	 * JSONException, and the activity stays open with no result set.
	 */
	public void handleSubmitResult (JSONObject jsonObject) {
		try {
			String code = jsonObject.getString ("code");
			String message = jsonObject.getString ("message");
			if (code.equalsIgnoreCase ("200")) {
				Intent intent = new Intent ();
				intent.putExtra ("com.dortevik.extra.MESSAGE", message);
				setResult (200, intent);
				App.instance.getConfig ().session.refreshNeeded = true;
			} else {
				Intent intent = new Intent ();
				intent.putExtra ("com.dortevik.extra.MESSAGE", message);
				setResult (201, intent);
			}
			finish ();
		} catch (JSONException e) {
			// do nothing
		}
	}


	@Override
	public void onCreateContent (Bundle savedInstanceState) {
		setContentView (R.layout.retail_plus_create_payee);
		Analytics.tagView (findViewById (android.R.id.content));

		editMode = getIntent ().getBooleanExtra ("com.dortevik.extra.EDIT_PAYEE", false);
		isBatch = getIntent ().getBooleanExtra ("com.dortevik.extra.IS_BATCH", false);

		if (editMode) {
			this.payee = (Payee) getIntent ().getSerializableExtra ("com.dortevik.extra.PAYEE");
			// In edit mode the screen title follows payee.batch; in create mode it follows the
			// isBatch extra.
			Analytics.trackScreen (this, payee.batch ? StringResources.instance.getString (R.string.alias_dashboard_screentitleretailplus_editbatch_txt) : StringResources.instance.getString (R.string.alias_dashboard_screentitleretailplus_editpayee_txt), false);
		} else {
			Analytics.trackScreen (this, isBatch ? StringResources.instance.getString (R.string.alias_dashboard_screentitleretailplus_createbatch_txt) : StringResources.instance.getString (R.string.alias_dashboard_screentitleretailplus_createpayee_txt), false);
		}
		webView = (WebView) findViewById (R.id.webview);
	}

	/**
	 * Shows a progress dialog when each page starts and dismisses it when the page finishes.
	 */
	public class PayeeWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished (WebView view, String url) {
			FenbeRiaCreatePayee.this.dismissProgressDialogs ();
		}

		@Override
		public boolean shouldOverrideUrlLoading (WebView view, String url) {
			// The host is compared case-insensitively; a URL with no host never matches, so it is
			// not loaded.
			String host = Uri.parse (url).getHost ();
			if (host != null && host.equalsIgnoreCase (allowedHost)) {
				view.loadUrl (url);  // load same-site pages into this view
			}
			// Returning true stops the WebView from navigating on its own, so only matching hosts
			// load, through the explicit loadUrl call, and all other links are dropped.
			return true;  // always consume
		}

		@Override
		public void onPageStarted (WebView view, String url, Bitmap favicon) {
			FenbeRiaCreatePayee.this.showProgressDialog (104);
		}
	}

	@Override
	public void onPostCreate (Bundle savedInstanceState) {
		super.onPostCreate (savedInstanceState);
		String url;
		// Editing a batch reuses the create-batch URL; the batch_id parameter added below
		// distinguishes the edit.
		if (editMode) //edit payee or batch
			{
				if (!payee.batch) {
					url = StringResources.instance.getUrl(R.string.alias_retail_plus_edit_payee_url_txt);
				} else {
					url = StringResources.instance.getUrl(R.string.alias_retail_plus_create_batch_url_txt);
				}
			} else if (!isBatch)
			//create payee
			{
				url = StringResources.instance.getUrl(R.string.alias_retail_plus_create_payee_url_txt);
			} else
			//create batch
			{
				url = StringResources.instance.getUrl(R.string.alias_retail_plus_create_batch_url_txt);
			}

		// Must be set before the client is attached, or every link would be compared against null
		// and rejected.
		allowedHost = Uri.parse (url).getHost ();
		// Starts from the base parameters; only edit mode adds more.
		Map<String, String> paramsMap = AppState.buildBaseParams ();
		if (editMode) {
			if (payee.batch) {
				// A batch edit sends only the batch id; a payee edit sends every stored payee
				// field.
				paramsMap.put ("batch_id", payee.batchDetails.batchId);
			} else {
				paramsMap.put ("payee_id", payee.payeeId);
				paramsMap.put ("business_id", payee.businessId);
				paramsMap.put ("payee_name", payee.payeeName);
				paramsMap.put ("payee_type", payee.payeeType);
				paramsMap.put ("payee_reference_id", payee.referenceId);
				paramsMap.put ("payee_email", payee.email);
				paramsMap.put ("payee_street1", payee.street1);
				paramsMap.put ("payee_street2", payee.street2);
				paramsMap.put ("payee_city", payee.city);
				paramsMap.put ("payee_state", payee.state);
				paramsMap.put ("payee_postalcode", payee.postalCode);
				paramsMap.put ("payee_accountnumber", payee.accountNumber);
				paramsMap.put ("payee_accounttype", payee.accountType);
				paramsMap.put ("payee_bank_ABA_RT", payee.routingNumber);

				// The flags are sent as the strings "true" or "false".
				paramsMap.put ("is_ach", Boolean.toString (payee.ach));
				paramsMap.put ("is_wire", Boolean.toString (payee.wire));
				paramsMap.put ("ach_purpose", payee.achPurpose);
				paramsMap.put ("ach_category", payee.achCategory);
			}
		}

		webView.setWebViewClient (new PayeeWebViewClient ());
		webView.setWebChromeClient (new WebChromeClient ());
		webView.getSettings ().setJavaScriptEnabled (true);
		webView.getSettings ().setDomStorageEnabled (true);
		webView.getSettings ().setAllowFileAccess (true);
		webView.getSettings ().setSavePassword (false);
		webView.getSettings ().setSaveFormData (false);
		webView.getSettings ().setLoadWithOverviewMode (true);
		webView.getSettings ().setUseWideViewPort (true);
		webView.clearFormData ();
		// Remote debugging of web content is switched on only for builds marked debuggable.
		if (( getApplicationInfo ().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0) {
			WebView.setWebContentsDebuggingEnabled (true);
		}
		// The bridge is registered before any load, so the page can call it from its first script.
		webView.addJavascriptInterface (new JsBridge (this), "Android");
		// After recreation the saved history and page are restored, so the parameters are not sent
		// again in a new load.
		if (savedInstanceState != null) {
			webView.restoreState (savedInstanceState);
		} else {
			WebViewLoader.load (webView, url, paramsMap);
		}
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState (outState);
		// Pairs with restoreState in onPostCreate; without it a rotation would reload the form and
		// lose the entered input.
		webView.saveState (outState);
	}

}
