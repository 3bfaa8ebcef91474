package platform.mobile.core.security;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Loads pages into web views (GET, or POST of form parameters), encodes form post data, encodes
 * values kept in the preferences and gives the TLS socket factory for the app's connections.
 */
public class WebViewLoader {

    /** @return the platform's default TLS socket factory */
    public static SSLSocketFactory getSocketFactory() {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the value encoded for storage in the preferences */
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** @return the stored value given by {@link #encode} */
    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** @return the parameters as an url-encoded form body */
    public static byte[] encodePostData(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return (query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void load(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /** Posts the parameters to the url; a null map loads the url with GET. */
    public static void load(WebView webView, String url, Map<String, String> params) {
        if (params == null) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, encodePostData(params));
        }
    }

    public static void postUrl(WebView webView, String url, byte[] postData) {
        webView.postUrl(url, postData == null ? new byte[0] : postData);
    }

    public static void postUrl(WebView webView, String url, Map<String, String> params) {
        load(webView, url, params);
    }
}
