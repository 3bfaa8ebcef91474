/*
 * Checks web pages opened from dashboard buttons. The privacy policy opens WebViewActivity on
 * webViewUrl plus its path. The user maintenance page is posted to contentUrl plus its path, with
 * the samiurl and org fields. PostingWebView records what postUrl receives, and SsoLinksTest
 * reuses it through its own @Config.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.web.WebViewActivity;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PostingWebView.class)
public class WebPagesTest {

    /** A web view that also records what it is asked to post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Public, so that tests read them after Shadow.extract; they stay null until postUrl is
         * called, and each call overwrites the previous one.
         */
        public String postedUrl;
        public byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }


    @Test
    public void thePrivacyPolicyLoadsTheConfiguredPageOnTheRoutesWebAddress() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_privacypolicy);
        final Activity page = SignedIn.launchStarted(dashboard);

        assertTrue(page instanceof WebViewActivity);
        assertEquals(AppStrings.instance.webViewUrl + "Privacyurl",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }


    @Test
    public void theUserMaintenancePageIsPostedTheSessionsParameters() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_help);
        final Activity help = SignedIn.launchStarted(dashboard);
        final PostingWebView web = Shadow.extract(help.findViewById(R.id.webview));
        assertEquals(AppStrings.instance.contentUrl + "Usermaintenanceurl", web.postedUrl);
        // The "?" prefix makes the posted body parse as a query, so each form field is read
        // decoded.
        final Uri form = Uri.parse("?" + new String(web.postedData, StandardCharsets.UTF_8));
        assertEquals(AppStrings.instance.baseInterfaceUrl.toString(), form.getQueryParameter("samiurl"));
        // The org field carries "DH21377".
        assertEquals("DH21377", form.getQueryParameter("org"));
    }
}
