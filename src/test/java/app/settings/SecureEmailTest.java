/*
 * Robolectric tests of the secure email web view opened from the dashboard menu. One test drives
 * the page's JavaScript bridge to take a photo: it registers a camera activity, grants the camera
 * permission, writes a small JPEG to the file the bridge names, returns RESULT_OK and checks the
 * javascript: URL sent back. The others check how the web view client handles a link to another
 * site compared with one under the mail's start URL. They also check that the chrome client denies
 * a camera and microphone request from another origin.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.service.strings.AppStrings;
import app.renlefen.SecureEmailFragment;
import app.web.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class SecureEmailTest {

    /** Opens the secure email from the dashboard's menu: its web view. */
    private static WebView open(Activity dashboard) throws Exception {
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_secure_email);
        // The cast needs the dashboard to be a FragmentActivity; the fragment is looked up by its
        // tag right after the tap, with no settle in between.
        return ((SecureEmailFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(SecureEmailFragment.TAG)).getWebView();
    }


    @Test
    public void aPhotoTakenForAMessageIsSentToThePage() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final WebView page = open(dashboard);
        final String start = AppStrings.instance.getString(R.string.alias_secure_email_url_start_txt);
        // The view's first load is the start URL read from AppStrings, seen through the shadow's
        // last loaded URL.
        assertEquals(start, shadowOf(page).getLastLoadedUrl());

        // The page opens a message and asks its bridge for a photo; the device has a camera the
        // app may use.
        page.loadUrl(start + "/compose");
        // This ResolveInfo gives the image capture intent an activity to resolve to in the shadow
        // package manager.
        final ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Camera is a runtime permission; the shadow application grants it up front.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The bridge is fetched under the name Android, the name it was added to the view with.
        final WebBridge bridge = (WebBridge) shadowOf(page).getJavascriptInterface("Android");
        // The second argument carries its own JSON quotes; the check below finds the context as
        // m-17 with one pair of quotes.
        bridge.takePhoto("", "\"m-17\"", "receipt.jpg");
        SignedIn.settle();

        // The camera writes the photo where it was asked to and reports it taken.
        final Intent capture = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        // getPayload names the file the bridge expects the photo in; a 4 by 4 bitmap compressed to
        // JPEG at quality 90 is written there.
        try (FileOutputStream out = new FileOutputStream(bridge.getPayload())) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK for that same intent with no data, since the photo went to
        // EXTRA_OUTPUT.
        shadowOf(dashboard).receiveResult(capture, Activity.RESULT_OK, null);
        SignedIn.settle();

        final String sent = shadowOf(page).getLastLoadedUrl();
        // The answer reaches the page as a javascript: URL that calls
        // nativeCallbacks.cameraResponse with a JSON object inside single quotes.
        assertTrue(sent, sent.startsWith("javascript:nativeCallbacks.cameraResponse('{"));
        // The URL holds two backslashes before the slash of image/jpeg: the slash is escaped in
        // the JSON, and that backslash is escaped again inside the quoted call. The Java literal
        // writes those two backslashes as four.
        assertTrue(sent, sent.contains("\"context\":\"m-17\"") && sent.contains("\"filename\":\"receipt.jpg\"")
                && sent.contains("\"mimetype\":\"image\\\\/jpeg\""));
    }


    @Test
    public void aLinkToAnOutsideSiteOpensOutsideTheAppAndTheMailsOwnLinksInThePage() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final WebView page = open(dashboard);
        final String start = AppStrings.instance.getString(R.string.alias_secure_email_url_start_txt);

        // A message links to the bank's rates on another site: a browser opens it, the mail stays.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/rates"));
        // The last loaded URL is still the start URL, so the page did not go to the outside site.
        assertEquals(start, shadowOf(page).getLastLoadedUrl());
        final Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://www.example.com/rates"), opened.getData());

        // The mail's own inbox link loads in the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, start + "/inbox"));
        assertEquals(start + "/inbox", shadowOf(page).getLastLoadedUrl());
    }


    @Test
    public void aPageOfAnotherSiteIsRefusedTheCameraAndMicrophone() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final WebView page = open(dashboard);

        // A page of another site shown in the view asks for the camera and the microphone.
        final List<String> answers = new ArrayList<>();
        // A hand-built PermissionRequest records each grant or deny call on it, so the answer can
        // be checked without a real page.
        shadowOf(page).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://www.example.com/");
            }

            @Override
            public String[] getResources() {
                return new String[] {RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant " + String.join(",", resources));
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        });
        // Exactly one call, deny: a grant of any resource, even one, would add a grant entry and
        // fail.
        assertEquals(List.of("deny"), answers);
    }
}
