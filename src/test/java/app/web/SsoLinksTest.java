/*
 * Checks the single-sign-on links. An auxiliary-menu link is posted to the server with a ticket
 * and the customer's name. The MX interface loads its page by GET, with its own ticket in the
 * query. Link 3 goes to the external browser, and a link the server does not offer shows an error.
 * The PostingWebView shadow from WebPagesTest records the posts. Each ticket is checked by looking
 * it up in the server's ssoTickets object, where it must map to "jordan".
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.web.ExternalInterfaceActivity;
import com.dortevik.app.web.ExternalUrlActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PostingWebView.class)
public class SsoLinksTest {

    @Test
    public void theAuxiliaryMenusLinkIsPostedTheServersTicketAndAnInterfaceLoadsItsPage() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        SignedIn.tapEntry(aux.findViewById(R.id.menulist), R.id.btn_externalurl5);
        final ExternalUrlActivity link = SignedIn.launchStarted(aux);

        // Shadow.extract returns the recording shadow only because the class's @Config installs
        // PostingWebView.
        final WebPagesTest.PostingWebView web = Shadow.extract(link.webView);
        assertEquals(app.server.url() + "sso/links/careers", web.postedUrl);
        // Prefixing "?" lets Uri parse the posted form body as a query string, so
        // getQueryParameter decodes each field.
        final Uri form = Uri.parse("?" + new String(web.postedData, StandardCharsets.UTF_8));
        assertEquals("jordan", app.server.bank.getJSONObject("ssoTickets").getString(form.getQueryParameter("ticket")));
        assertEquals("Jordan Avery", form.getQueryParameter("customer"));

        // MX: its page by GET, with a ticket of its own.
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_mx_sso);
        final ExternalInterfaceActivity mx = SignedIn.launchStarted(dashboard);
        final Uri page = Uri.parse(shadowOf(mx.webView).getLastLoadedUrl());
        // Clearing the query separates the page's address from the ticket, which is checked on its
        // own below.
        assertEquals(app.server.url() + "sso/mx", page.buildUpon().clearQuery().build().toString());
        assertEquals("jordan", app.server.bank.getJSONObject("ssoTickets").getString(page.getQueryParameter("ticket")));

        // Link 3 is opened by the external browser.
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_externalurl3);
        final ExternalUrlActivity news = SignedIn.launchStarted(dashboard);
        // The link activity hands the address to the system as a VIEW intent and is finishing, so
        // it does not show the page itself.
        final Intent browser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(app.server.url() + "sso/links/news?ticket="));
        assertTrue(news.isFinishing());
    }


    @Test
    public void aLinkTheServerDoesNotKnowShowsItsErrorDialog() throws Exception {
        // A server of its own lets this test remove link "2" from externalUrls before the app
        // starts, without changing the data for other tests.
        final BankServer server = new BankServer(BankServer.load());
        server.bank.getJSONObject("web").getJSONObject("externalUrls").remove("2");
        final SignedIn app = SignedIn.start(server);
        final Activity dashboard = app.signIn();

        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_externalurl2);
        final ExternalUrlActivity link = SignedIn.launchStarted(dashboard);

        final DialogFragment error = (DialogFragment) ((FragmentActivity) link).getSupportFragmentManager()
                .findFragmentByTag("errorDialogFragment");
        assertEquals("The link 2 is not offered.", error.getArguments().getString("com.dortevik.extra.ERROR_MESSAGE"));
        // The unknown link loads nothing into the web view.
        assertEquals(null, shadowOf((WebView) link.webView).getLastLoadedUrl());
    }
}
