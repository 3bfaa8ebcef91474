/*
 * Checks the rates page's web view client. An https link returns false, so the web view loads it
 * itself: no activity starts and the page stays open. Each mailto and tel link returns true and is
 * handed on as a VIEW intent carrying the same URI.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;

@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    @Test
    public void linksStayInThePageWhileMailAndPhoneGoToTheSystem() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_rates);
        final Activity page = SignedIn.launchStarted(dashboard);
        final WebView web = page.findViewById(R.id.webview);
        final WebViewClient client = shadowOf(web).getWebViewClient();

        // False tells the web view to load the link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://bank.example/rates/savings"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        for (String link : new String[] {"mailto:help@bank.example", "tel:5550100"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            final Intent handedOn = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
            assertEquals(link, handedOn.getDataString());
        }
        // By the end of the loop the page is finishing, whereas after the in-page link it was not.
        assertTrue(page.isFinishing());
    }
}
