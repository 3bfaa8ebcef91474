package app.banking.data.browser;

import android.webkit.WebView;

import java.util.Map;

/**
 * Loads a page into a web view, with extra HTTP request headers when given.
 */
public class WebViewLoader {

    public static void load(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void load(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }
}
