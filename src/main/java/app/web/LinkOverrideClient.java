/*
 * Decides where links tapped in a WebView go: mailto opens a mail composer and tel opens the
 * dialer, a URL that names an installed package opens with a VIEW intent, and any other URL loads
 * in the same WebView. Every branch returns true, so the WebView never loads a link on its own.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.fragment.BaseActivity;

public class LinkOverrideClient extends WebViewClient {

    public BaseActivity activity;

    public LinkOverrideClient(BaseActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if(url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device can handle this link.
            }
            return true;
        } else if(url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device can handle this link.
            }
            return true;
        } else {
            PackageManager packageManager = this.activity.getPackageManager();
            boolean isInstalled = true;
            try {
                // The whole URL is used as a package name, so an ordinary web address throws
                // NameNotFoundException and is loaded in the WebView.
                packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }

            if(isInstalled) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                this.activity.startActivity(intent);
                return true;
            } else {
                // Loading the URL here while returning true keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        }
    }
}
