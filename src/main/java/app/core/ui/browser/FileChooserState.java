package app.core.ui.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets a web page's file inputs pick files: the web view's file chooser opens the system picker
 * under request code 55555, and the activity hands the result to {@link #filePathCallback}.
 */
public class FileChooserState {

    public static final int REQUEST_CODE = 55555;

    /** The page's callback waiting for the picked files; null when none waits. */
    public ValueCallback<Uri[]> filePathCallback;

    /** Where a photo taken for the page is stored; null when no photo was asked for. */
    public String cameraUri;

    public FileChooserState(final Activity activity, WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }
}
