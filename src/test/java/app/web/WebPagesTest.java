package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void thePrivacyPolicyLoadsTheConfiguredPageOnTheRoutesWebAddress() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_privacypolicy);
        final Activity page = SignedIn.launchStarted(dashboard);

        assertTrue(page instanceof WebViewActivity);
        assertEquals(AppStrings.instance.webViewUrl + "Privacyurl",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
