/*
 * Exercises the dashboard's side menu, the auxiliary menu, the smart dashboard and a single
 * sign-on entry, all through the running app. Each test taps menu entries by id through
 * SignedIn.tapEntry. It then checks either the fragment now shown or the activity the tap started,
 * read from Robolectric's list of started intents. Entry counts depend on the feature aliases. The
 * test that changes an alias resets it in a finally block, so the aliases do not leak into other
 * tests.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.auxiliarymenu.activity.AuxiliaryBaseActivity;
import com.dortevik.app.smartdashboard.SmartDashboardActivity;
import com.dortevik.app.sso.SsoWebViewActivity;
import com.dortevik.app.web.ExternalInterfaceActivity;
import com.dortevik.app.web.ExternalUrlActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.service.strings.AppStrings;
import app.core.ui.dashboard.adapter.WidgetAdapter;
import app.fenberia.admin.FenbeRiaAdminFragment;
import app.fenberia.approvals.FenbeRiaApprovalsFragment;
import app.statements.StatementsFragment;
import core.app.ui.marketing.adapter.MarketingMessageAdapter;
import eform.dialog.EFormDialogFragment;
import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {



    @Test
    public void theSideMenuListsTheScreensAndOpensOne() throws Exception {
        // With the default aliases the side menu has 57 entries.
        final Activity dashboard = SignedIn.dashboard();
        final ListView menu = dashboard.findViewById(R.id.dashboardmenu);

        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboardmenu_container).getVisibility());
        assertEquals(57, menu.getAdapter().getCount());
        final RecyclerView messages = dashboard.findViewById(R.id.marketing_message_container);
        assertEquals("Pay bills from the menu: it is free for every checking account.",
                ((MarketingMessageAdapter) messages.getAdapter()).messages.get(0).text);
        // The marketing message list must be visible and must fit inside the drawer, with its
        // bottom edge no lower than the drawer's height.
        assertTrue(messages.getHeight() > 0 && messages.getBottom() <= dashboard.findViewById(R.id.left_drawer).getHeight());
        SignedIn.tapEntry(menu, R.id.btn_statements);
        assertTrue(SignedIn.shows(dashboard, StatementsFragment.class));
    }


    @Test
    public void theSideMenusFeatureEntriesOpenTheirFormsPagesAndScreens() throws Exception {
        // Signs in with a different login than the default dashboard helper uses, so the feature
        // entries this test taps are available.
        final SignedIn app = SignedIn.start();
        app.logIn("blake", "Spruce-4096");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        final ListView menu = dashboard.findViewById(R.id.dashboardmenu);

        // forms and titles are parallel arrays: the tap on forms[i] must show an eform dialog
        // titled titles[i].
        final int[] forms = {R.id.btn_eforms1, R.id.btn_eforms2, R.id.btn_eforms3, R.id.btn_eforms4, R.id.btn_eforms5,
                R.id.btn_eforms6, R.id.btn_originate_payments, R.id.btn_support, R.id.btn_new_account, R.id.btn_onboard};
        final String[] titles = {"Change of address", "Direct deposit", "Stop a check", "Travel notice",
                "Overdraft protection", "Add a beneficiary", "Originate payments", "Support request", "New account", "Welcome"};
        for (int i = 0; i < forms.length; i++) {
            SignedIn.tapEntry(menu, forms[i]);
            final EFormDialogFragment eform = (EFormDialogFragment) ((FragmentActivity) dashboard)
                    .getSupportFragmentManager().findFragmentByTag("eformDialogFragment");
            assertEquals(titles[i], eform.titleText.getText().toString());
            // Each dialog is dismissed and settled before the next tap, so the tag lookup finds
            // the new dialog rather than the previous one.
            eform.dismiss();
            SignedIn.settle();
        }
        final int[] pages = {R.id.btn_externalurl1, R.id.btn_externalurl2, R.id.btn_externalurl3, R.id.btn_geezeo, R.id.btn_mx_sso};
        for (int page : pages) {
            SignedIn.tapEntry(menu, page);
            // Two of the pages open in ExternalInterfaceActivity and the other three in
            // ExternalUrlActivity. getNextStartedActivity consumes each intent, so each tap is
            // checked against its own start.
            assertEquals((page == R.id.btn_geezeo || page == R.id.btn_mx_sso ? ExternalInterfaceActivity.class : ExternalUrlActivity.class)
                    .getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        SignedIn.tapEntry(menu, R.id.btn_bazing);
        // This entry starts an activity whose data is the page's address, not one of the app's own
        // web screens.
        assertEquals("https://bank.example/bazing", shadowOf(dashboard).getNextStartedActivity().getDataString());
        SignedIn.tapEntry(menu, R.id.btn_retail_plus_admin);
        assertTrue(SignedIn.shows(dashboard, FenbeRiaAdminFragment.class));
        SignedIn.tapEntry(menu, R.id.btn_retail_plus_approvals);
        assertTrue(SignedIn.shows(dashboard, FenbeRiaApprovalsFragment.class));
    }


    /**
     * With eforms turned off the menu drops from 57 to 51 entries, 6 fewer. The first eform
     * entry's position is reported as -1.
     */
    @Test
    public void anEntryWhoseFeatureIsTurnedOffIsNotShown() throws Exception {
        AppStrings.instance.setAliases(Map.of("alias_is_eforms_enabled", "false"));
        try {
            final ListView menu = SignedIn.dashboard().findViewById(R.id.dashboardmenu);
            assertEquals(51, menu.getAdapter().getCount());
            assertEquals(-1, SignedIn.entry(menu, R.id.btn_eforms1));
        } finally {
            // Passing null clears the override so later tests see the default aliases again.
            AppStrings.instance.setAliases(null);
        }
    }


    @Test
    public void theAuxiliaryMenuListsItsScreensAndOpensOne() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        // The auxiliary menu is an entry of the side menu and opens as its own activity.
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        final ListView menu = aux.findViewById(R.id.menulist);

        assertEquals(22, menu.getAdapter().getCount());
        SignedIn.tapEntry(menu, R.id.btn_personalize);
        final Intent next = shadowOf(aux).getNextStartedActivity();
        assertEquals(AuxiliaryBaseActivity.class.getName(), next.getComponent().getClassName());
        // The personalize entry does not open its own screen. It starts AuxiliaryBaseActivity and
        // names the fragment to show in the FragmentToLaunch extra.
        assertEquals(PersonalizeFragment.TAG, next.getStringExtra("FragmentToLaunch"));
    }


    @Test
    public void theSmartDashboardShowsTheServersWidgets() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        // The floating action button on the dashboard starts the smart dashboard.
        dashboard.findViewById(R.id.floating_action_button).performClick();
        final Activity smart = SignedIn.launchStarted(dashboard);

        assertTrue(smart instanceof SmartDashboardActivity);
        final WidgetAdapter widgets = (WidgetAdapter) ((RecyclerView) smart.findViewById(R.id.widget_list)).getAdapter();
        assertEquals(5, widgets.getItemCount());
        // Item 1 is the checking account widget, with the balance text the server sent.
        assertEquals("Everyday Checking: 2450.18", widgets.items.get(1).text);
    }


    /**
     * The web page loaded carries a ticket query parameter. Once the query is stripped, the
     * address is the server's billpay sign-on path, and the server's ticket map resolves the
     * ticket to the signed-in customer.
     */
    @Test
    public void aSingleSignOnEntryOpensThePageTheServerNames() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_billpay_sso);
        final Activity sso = SignedIn.launchStarted(dashboard);

        assertTrue(sso instanceof SsoWebViewActivity);
        final Uri page = Uri.parse(shadowOf((WebView) sso.findViewById(R.id.webview)).getLastLoadedUrl());
        // clearQuery leaves only the path to compare, since the ticket changes on each sign-in.
        assertEquals(app.server.url() + "sso/billpay", page.buildUpon().clearQuery().build().toString());
        assertEquals("jordan", app.server.bank.getJSONObject("ssoTickets").getString(page.getQueryParameter("ticket")));
    }
}
