/*
 * Shows a secure email web page in a WebView and links it to native photo and file attachment.
 * onCreateView inflates the layout, sets the title and background, and finds the WebView.
 * onViewCreated then configures the WebView, installs the clients, registers a WebBridge as
 * "Android" and loads the start page. Navigation and permission requests are limited to the scheme
 * and host of that start page. Results of picking an image come back through onActivityResult and
 * are passed to the page as base64 JSON by running nativeCallbacks.cameraResponse through a
 * javascript: URL.
 */
package app.renlefen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortevik.DH21377.R;

import app.base.fragment.CallAwareFragment;
import app.media.BitmapLoader;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.util.StringUtils;
import app.web.WebBridge;
import platform.mobile.core.security.WebViewLoader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows secure email in a web view.
 */
public class SecureEmailFragment extends CallAwareFragment {

    /** Debug name of this class */
    public static final String TAG = SecureEmailFragment.class.getCanonicalName();

    /** Web view. */
    public WebView webView;

    /** Bitmap loader. */
    public BitmapLoader fileHelper;

    /**
     * Created in onViewCreated and visible to page scripts as "Android"; the request code 3 branch
     * of onActivityResult reads the file path, message context and file name from it.
     */
    public WebBridge bridge;

    /**
     * Sends a photo file to the web page as a base64 encoded JPEG.
     *
     * @param phurl file path
     * @param context msg id
     * @param filename filename
     */
    public final void sendPhotoToWeb(String phurl, String context, String filename) {
        // The path is read as a file and decoded into a bitmap, and then turned into bytes, both
        // through Analytics helpers.
        Bitmap bitmap = Analytics.decodeFile(phurl);
        byte[] imgaesByte = Analytics.toBytes(bitmap);
        // NO_WRAP leaves out the line breaks that Base64's default mode adds, so the data stays on
        // one line inside the JavaScript string literal.
        String image64 = Base64.encodeToString(imgaesByte, Base64.NO_WRAP);
        // The payload has the form
        // {"code":"200","message":{"context":…,"data":…,"filename":…,"mimetype":"image/jpeg"}}.
        JSONObject request = new JSONObject();
        JSONObject message = new JSONObject();

        try {
            request.put("code", "200");
            message.put("context", context);
            message.put("data", image64);
            message.put("filename", filename);
            message.put("mimetype", "image/jpeg");
            request.put("message", message);
        } catch (JSONException e) {
            // A JSONException is only logged, and whatever was put before it is still sent.
            e.printStackTrace();
        }

        // Escape for a single-quoted JavaScript string
        final String jsCall = StringUtils.builder("javascript:nativeCallbacks.cameraResponse('")
                .append(request.toString().replace("\\", "\\\\").replace("'", "\\'")).append("')").toString();
        // The escaping doubles backslashes before it escapes quotes, so a\b becomes a\\b and it's
        // becomes it\'s. Reversing that order would double the backslash added in front of each
        // quote.
        webView.loadUrl(jsCall);
        // The bitmap is recycled once its bytes have been taken, and nothing uses it afterwards.
        bitmap.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The check compares the whole address to the start page text. While on that page, every
        // request code returns here, including codes that would otherwise go to the superclass.
        String url = webView.getUrl();
        if (url.equals(AppStrings.resources.getText(R.string.alias_secure_email_url_start_txt))) {
            // Still on the start page: show an error instead of attaching
            final Handler handler = new Handler();
            // The snackbar is shown 100 ms later through a Handler bound to the calling thread's
            // looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInfoSnackbar(AppStrings.resources.getString(R.string.alias_secure_email_attach_photo_error_message));
                }
            }, 100);
            return;
        }

        switch (requestCode) {
        // Attach photo or file
            case 2:
                // Only RESULT_OK leads to a send; any other result returns without a message.
                if (resultCode == Activity.RESULT_OK) {
                    // Load the picked image and send it to the web page
                    Uri uri = data.getData();
                    String scheme = uri.getScheme();
                    // This starts as an empty array, so an IOException leaves it empty rather than
                    // null. That case takes the else branch and sends an empty "data" string.
                    byte[] bitmapBytes = new byte[0];
                    String filename = fileHelper.getDisplayName(scheme, uri);

                    try {
                        bitmapBytes = fileHelper.loadBitmap(data);
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    if (bitmapBytes == null) {
                        // Only a null return from loadBitmap gets here; the URI's path is then
                        // read as a file path, with an empty context.
                        sendPhotoToWeb(uri.getPath(), "", filename);
                    }
                    else {
                        // This builds the same message as sendPhotoToWeb from the loaded bytes,
                        // with an empty context and always image/jpeg.
                        String image64 = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                        JSONObject request = new JSONObject();
                        JSONObject message = new JSONObject();

                        try {
                            request.put("code", "200");
                            message.put("context", "");
                            message.put("data", image64);
                            message.put("filename", filename);
                            message.put("mimetype", "image/jpeg");
                            request.put("message", message);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Escape for a single-quoted JavaScript string
                        final String jsCall = StringUtils.builder("javascript:nativeCallbacks.cameraResponse('")
                                .append(request.toString().replace("\\", "\\\\").replace("'", "\\'"))
                                .append("')").toString();
                        webView.loadUrl(jsCall);
                    }
                }
                return;
            case 3:
                // The file path, message id and file name all come from the bridge. All double
                // quotes are removed from the context, so "\"42\"" becomes "42". If the context is
                // null, nothing is sent.
                if (resultCode == Activity.RESULT_OK) {
                    String ph = bridge.getPayload();
                    if (bridge.getContext() != null) {
                        String msgid = bridge.getContext().replaceAll("\"", "");
                        String filename = bridge.getFileName();
                        sendPhotoToWeb(ph, msgid, filename);
                    }
                }
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // The fragment instance is kept across configuration changes, but this method still runs
        // again for the new view and replaces fileHelper and webView.
        setRetainInstance(true);

        // Must exist before onActivityResult handles request code 2, which uses it to name and
        // load the picked file.
        fileHelper = new BitmapLoader(getActivity());
        View mRootView = inflater.inflate(R.layout.secure_email_fragment, container, false);

        View contentPanel = mRootView.findViewById(R.id.content);

        Analytics.setTitle(getActivity(), AppStrings.resources
                .getString(R.string.alias_dashboard_screentitlesecureemail_txt), true);

        // Set background
        new ButtonStyler().applyBackground(contentPanel, R.string.alias_global_background_img, null);

        // onViewCreated and the other methods use this field, so they rely on this assignment
        // having run first.
        webView = (WebView) mRootView.findViewById(R.id.webview);

        return mRootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Start page of secure email
        String renleFenUrl = AppStrings.resources.getText(R.string.alias_secure_email_url_start_txt);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Form entries are not stored, and any that were stored before are cleared.
        webSettings.setSaveFormData(false);
        webView.clearFormData();

        // Allow remote debugging of the web view in debuggable builds
        if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // This setting is static, so it applies to every WebView in the process and not just
            // this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setAllowFileAccess(true);

        webView.setWebViewClient(new SecureEmailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Only the secure email's own site gets what it asks for
                if (isOwnSite(request.getOrigin())) {
                    // Grants every resource the page asked for at once; deny refuses them all.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }        
        });

        bridge = new WebBridge(getActivity(), this);

        // The interface must be added before the load below, because a WebView makes an added
        // interface available only from the next page load.
        webView.addJavascriptInterface(bridge, "Android");

        WebViewLoader.load(webView, renleFenUrl);

    }

    /** Web client to listen to various evnets on teh urls being loaded */
    public class SecureEmailWebViewClient extends WebViewClient {

        /**
         * Returning true in every case means the WebView never loads a URL on its own; same-site
         * addresses load only through the explicit loadUrl call. An address on the same host but
         * with another path stays here, while one on another host goes to ACTION_VIEW.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the secure email's own site loads here, where its pages have the bridge; other
            // links open outside the app
            if (isOwnSite(Uri.parse(url))) {
                view.loadUrl(url);
            } else {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this URL; leave it unopened.
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress message is shown at each page start and dismissed at each page finish.
            updateProgress(104);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageFinished2();
        }
    }

    /** @return whether the address is on the secure email's site: the start page's scheme and host */
    private boolean isOwnSite(Uri uri) {
        // Only scheme and host are compared, so port, path and query are ignored. TextUtils.equals
        // treats two nulls as equal.
        Uri start = Uri.parse(AppStrings.resources.getText(R.string.alias_secure_email_url_start_txt));
        return TextUtils.equals(uri.getScheme(), start.getScheme()) && TextUtils.equals(uri.getHost(), start.getHost());
    }

    /** Finish up loading. */
    private void onPageFinished2() {
        dismissProgress();
    }

    /** Update the progress animation. */
    private void updateProgress(int resId) {
        showResourceMessage(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the orientation lock set in onResume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second request replaces the first: portrait is requested, then LOCKED holds whatever
        // rotation is current at that moment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page address in the saved state under the extra key.
        outState.putString("com.dortevik.extra.URL", webView.getUrl());
    }

    /**
     * Returns null until onCreateView has run.
     */
    public WebView getWebView() {
        return webView;
    }
}
