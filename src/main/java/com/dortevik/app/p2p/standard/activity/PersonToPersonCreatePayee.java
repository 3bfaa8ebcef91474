/*
 * Hosts a WebView that loads the payee-creation page named by the intent's data URI, resolved
 * through StringResources.resolveUrl. PayeeWebViewClient checks each resource the page loads. A
 * request whose host is CustomEvent ends the flow, and its query parameters become the Payee
 * returned to the caller with RESULT_OK. Back presses step through the WebView history before
 * leaving the screen.
 */
package com.dortevik.app.p2p.standard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import core.banking.data.model.p2p.Payee;
import platform.mobile.core.security.WebViewLoader;
import app.core.resources.StringResources;
import app.location.PdfWebViewClient;

public class PersonToPersonCreatePayee extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.webview);

        // JavaScript is enabled for the page, while file access and the saving of passwords and
        // form data are turned off. Overview mode and wide viewport fit the page to the screen
        // width.
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new PayeeWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The launching intent must carry a data URI, because getData().toString() is called
        // without a null check.
        WebViewLoader.load(webView, StringResources.instance.resolveUrl(getIntent().getData().toString()).toString());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Overrides {@link #onLoadResource(WebView, String)} to close the activity once the payee has
     * been created with the {@link Payee} in the returned data
     */
    public class PayeeWebViewClient extends PdfWebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getHost() != null && uri.getHost().equalsIgnoreCase("CustomEvent")) {
                // The payee has been created, return a payee object containing the newly created payee
                webView.stopLoading();

                Intent data = new Intent();
                data.putExtra("com.dortevik.app.extra.RETURNED_DATA",
                              new Payee(uri.getQueryParameter("payeeId"),
                                        uri.getQueryParameter("payeeName"),
                                        StringResources.instance.settings.personToPerson.type,
                                        uri.getQueryParameter("email")));
                setResult(RESULT_OK, data);
                finish();
            } else {
                super.onLoadResource(view, url);
            }
        }
    }
}
