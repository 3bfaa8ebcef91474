/*
 * Checks buttons and auxiliary-menu entries that hand addresses to the system. The web and social
 * buttons start VIEW intents with configured URLs under contentUrl. Share starts a chooser
 * wrapping a SEND intent whose text is two alias strings joined by a newline. Blank aliases
 * suppress both the intent and the menu entry. Alias overrides through
 * AppStrings.instance.setAliases are global, so each test that sets them resets them to null in
 * finally, leaving the defaults in place for later tests even when an assertion fails.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;
import app.core.ui.navigation.menu.MenuGroup;

@RunWith(RobolectricTestRunner.class)
public class SystemLinksTest {

    @Test
    public void theWebAndSocialButtonsHandTheConfiguredAddressToTheSystemAndShareHandsItsText() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final ButtonClickHandler buttons = new ButtonClickHandler((BaseActivity) dashboard);

        buttons.handleClick(R.id.btn_web2);
        Intent handedOn = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(AppStrings.instance.contentUrl + "webbutton2/url", handedOn.getDataString());

        buttons.handleClick(R.id.btn_social4);
        handedOn = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(AppStrings.instance.contentUrl + "Social4url", handedOn.getDataString());

        buttons.handleClick(R.id.btn_share);
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppStrings.instance.getString(R.string.alias_defaultshare_msg1_txt) + "\n"
                + AppStrings.instance.getString(R.string.alias_defaultshare_msg2_txt), share.getStringExtra(Intent.EXTRA_TEXT));
    }


    @Test
    public void aButtonWithNoAddressConfiguredHandsNothingOn() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        // Empty strings stand for addresses that are not configured, for both the first web button
        // and the first social button.
        AppStrings.instance.setAliases(Map.of("alias_webbutton1_url_txt", "", "alias_social1url", ""));
        try {
            for (int button : new int[] {R.id.btn_web1, R.id.btn_social1}) {
                new ButtonClickHandler((BaseActivity) dashboard).handleClick(button);
                // A null next intent means the button started no activity.
                assertNull(shadowOf(dashboard).getNextStartedActivity());
            }
        } finally {
            AppStrings.instance.setAliases(null);
        }
    }


    @Test
    public void theAuxiliaryMenuOffersTheLinksAndTheyOpenTheServersPages() throws Exception {
        final ListView menu = auxiliaryMenu().findViewById(R.id.menulist);
        // The loop steps by two, so only the even positions of MenuGroup.LINKS are checked as
        // entry ids.
        for (int i = 0; i < MenuGroup.LINKS.length; i += 2) {
            assertTrue(SignedIn.entry(menu, MenuGroup.LINKS[i]) >= 0);
        }

        SignedIn.tapEntry(menu, R.id.btn_termsofuse);
        // The menu list's context is the auxiliary menu activity, which started the terms page.
        final Activity terms = SignedIn.launchStarted((Activity) menu.getContext());
        // The page is fetched over HTTP by its loaded URL and checked for its heading, because the
        // web view itself renders nothing here.
        assertTrue(SignedIn.page(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl()).contains("<h1>Online Banking Terms of Use</h1>"));
        SignedIn.tapEntry(menu, R.id.btn_social2);
        // The social entry is handed to the system, and the server's page at the intent's address
        // must carry the X heading.
        assertTrue(SignedIn.page(shadowOf((Activity) menu.getContext()).getNextStartedActivity().getDataString()).contains("<h1>X</h1>"));
    }


    @Test
    public void aLinkWithNoAddressConfiguredIsNotOffered() throws Exception {
        AppStrings.instance.setAliases(Map.of("alias_blogurl", ""));
        try {
            final ListView menu = auxiliaryMenu().findViewById(R.id.menulist);
            assertTrue(SignedIn.entry(menu, R.id.btn_rates) >= 0);
            // A return of -1 from entry means the blog link is not offered, while the rates entry
            // in the same menu still is.
            assertEquals(-1, SignedIn.entry(menu, R.id.btn_blog));
        } finally {
            AppStrings.instance.setAliases(null);
        }
    }


    /**
     * Signs in afresh and opens the auxiliary menu from the dashboard menu; returns that menu's
     * activity.
     */
    private static Activity auxiliaryMenu() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        return SignedIn.launchStarted(dashboard);
    }

}
