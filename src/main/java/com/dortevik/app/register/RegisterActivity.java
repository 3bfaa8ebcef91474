package com.dortevik.app.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.AppState;
import app.core.domain.banking.support.view.utils.Analytics;
import platform.mobile.core.security.WebViewLoader;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseActivity;
import core.mobile.ui.web.WebBridge;
import app.location.PdfWebViewClient;

import java.util.Map;

import org.json.JSONObject;

/**
 * User Registration.
 *
 */
public class RegisterActivity extends BaseActivity {
    
    public WebView     webView;
    
    /**
     * Create an instance of this class using the given data.
     *
     * @param aliasid The id of the register url to use.
     * @param postData The POST data to send with this request.
     * 
     * @return The new intent.
     */
    public static Intent createIntent (final int aliasid,
            final Map<String, String> postData) {
        return createIntent(aliasid, postData, null, null);
    }

    /**
     * Create a new instance of this class using the given data.
     *
     * @param aliasid The id of the register url to use.
     * @param postData The default POST data to send with this request.
     * @param defaultSuccessMessage The message to display on success.
     * @param defaultFailureMessage The message to display on failure.
     * 
     * @return The new intent.
     */
    public static Intent createIntent (final int aliasid,
            final Map<String, String> postData,
            final CharSequence defaultSuccessMessage,
            final CharSequence defaultFailureMessage) {
        
        // Default POST data
        final Map<String, String> defaultPostData = postData == null
                ? AppState.createParameterMap() : postData;
        
        // When postData is passed in, this entry is added to the caller's own map, which still
        // holds it after the call returns.
        defaultPostData.put(
                "samiurl",
                AppStrings.resources.getBaseUrl(null).toString()
                );
        
        // Intent
        return new Intent(App.instance.getApplicationContext(),
                RegisterActivity.class)
                .setData(
                        AppStrings.resources.parseUri(AppStrings.resources.getString(aliasid))
                        )
                .putExtra("com.dortevik.intent.extra.POST_DATA",
                        WebViewLoader.encodePostData(defaultPostData))
                .putExtra("com.dortevik.intent.extra.DEFAULT_SUCCESS_MESSAGE", defaultSuccessMessage)
                .putExtra("com.dortevik.intent.extra.DEFAULT_FAILURE_MESSAGE", defaultFailureMessage);
    }
    
    /**
     * Handle the result of the registration page.
     *
     * @param params The result data.
     * 
     * @see android.app.Activity#finish()
     */
    public void handleResult (JSONObject params) {
        
        // A missing code counts as 201, so any result other than 200 takes the failure message.
        final int code = params.optInt("code", 201);
        CharSequence message = Analytics.optText(params, "message");
        
        final Intent intent = getIntent();
        
        // A page message wins; the defaults from createIntent are used only when it is null or
        // empty.
        if (TextUtils.isEmpty(message)) {
            message = code == 200
                    ? intent.getCharSequenceExtra("com.dortevik.intent.extra.DEFAULT_SUCCESS_MESSAGE")
                    : intent.getCharSequenceExtra("com.dortevik.intent.extra.DEFAULT_FAILURE_MESSAGE");
        }
        
        intent.putExtra("com.dortevik.extra.MESSAGE", message);
        // The page's code becomes the result code, so callers see 200 or the failure code rather
        // than RESULT_OK.
        setResult(code, intent);
        finish();
    }
    
    /** {@inheritDoc} */
    @Override
    public void onCreateContent (final Bundle savedInstanceState) {
        setContentView(R.layout.webview);
        
        Analytics.setupToolbar((BaseActivity) this, null);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(
                new ValidationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.addJavascriptInterface(new WebBridge(this), "Android");
        
        showProgressDialog(0x6c);
        
        // With the GET flag set, the POST data built by createIntent is not sent.
        if(AppStrings.resources.getBoolean(R.string.alias_use_get_request_for_user_maintenance_and_registration)) {
            webView.loadUrl(getIntent().getDataString());
        } else {
            WebViewLoader.postUrl(webView, getIntent().getDataString(),
                    getIntent().getByteArrayExtra("com.dortevik.intent.extra.POST_DATA")); 
        }
    }
    
    public static void notifyPageLoaded (final RegisterActivity activity) {
        activity.dismissProgressDialogs();
    }
    
    /**
     * Web view client that finishes the screen once the user is validated.
     *
     */
    public class ValidationWebViewClient extends PdfWebViewClient {
        
        /**
         * Public constructor
         */
        public ValidationWebViewClient () {
        }
        
        /** {@inheritDoc} */
        @Override
        public void onLoadResource (WebView view, String url) {
            
            // Runs for every resource the page loads, so the progress dialog is dismissed as soon
            // as any resource loads, not when the whole page finishes.
            notifyPageLoaded(RegisterActivity.this);
            
            Uri uri = Uri.parse(url);
            // The host is matched case-insensitively and the path exactly; any other URL is passed
            // on to the PDF client.
            if (uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase("CustomEvent")
                    && uri.getPath() != null
                    && uri.getPath().equals("/userValidated")) {
                
                // Stops the page before leaving so the validation URL is not loaded further; this
                // path returns RESULT_OK.
                webView.stopLoading();
                RegisterActivity.this.setResult(Activity.RESULT_OK);
                RegisterActivity.this.finish();
            }
            else {
                super.onLoadResource(view, url);
            }
        }
    }
}
