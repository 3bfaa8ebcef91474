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

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.auxiliarymenu.activity.AuxiliaryBaseActivity;
import com.dortevik.app.smartdashboard.SmartDashboardActivity;
import com.dortevik.app.sso.SsoWebViewActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ui.dashboard.adapter.WidgetAdapter;
import app.statements.StatementsFragment;
import bank.BankServer;
import core.app.ui.marketing.adapter.MarketingMessageAdapter;
import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {



    @Test
    public void theSideMenuListsTheScreensAndOpensOne() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final ListView menu = dashboard.findViewById(R.id.dashboardmenu);

        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboardmenu_container).getVisibility());
        assertEquals(39, menu.getAdapter().getCount());
        final RecyclerView messages = dashboard.findViewById(R.id.marketing_message_container);
        assertEquals("Pay bills from the menu: it is free for every checking account.",
                ((MarketingMessageAdapter) messages.getAdapter()).messages.get(0).text);
        assertTrue(messages.getHeight() > 0 && messages.getBottom() <= dashboard.findViewById(R.id.left_drawer).getHeight());
        SignedIn.tapEntry(menu, R.id.btn_statements);
        assertTrue(SignedIn.shows(dashboard, StatementsFragment.class));
    }


    @Test
    public void theAuxiliaryMenuListsItsScreensAndOpensOne() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        final ListView menu = aux.findViewById(R.id.menulist);

        assertEquals(8, menu.getAdapter().getCount());
        SignedIn.tapEntry(menu, R.id.btn_personalize);
        final Intent next = shadowOf(aux).getNextStartedActivity();
        assertEquals(AuxiliaryBaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PersonalizeFragment.TAG, next.getStringExtra("FragmentToLaunch"));
    }


    @Test
    public void theSmartDashboardShowsTheServersWidgets() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        dashboard.findViewById(R.id.floating_action_button).performClick();
        final Activity smart = SignedIn.launchStarted(dashboard);

        assertTrue(smart instanceof SmartDashboardActivity);
        final WidgetAdapter widgets = (WidgetAdapter) ((RecyclerView) smart.findViewById(R.id.widget_list)).getAdapter();
        assertEquals(5, widgets.getItemCount());
        assertEquals("Everyday Checking: 2450.18", widgets.items.get(1).text);
    }


    @Test
    public void aSingleSignOnEntryOpensThePageTheServerNames() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_billpay_sso);
        final Activity sso = SignedIn.launchStarted(dashboard);

        assertTrue(sso instanceof SsoWebViewActivity);
        final Uri page = Uri.parse(shadowOf((WebView) sso.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(app.server.url() + "sso/billpay", page.buildUpon().clearQuery().build().toString());
        assertEquals("jordan", app.server.bank.getJSONObject("ssoTickets").getString(page.getQueryParameter("ticket")));
    }


    @Test
    public void singleSignOnToAFeatureTheBankDoesNotOfferIsRefused() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BankServer.Session session = server.openSession(server.customer("jordan"));
        session.signedIn = true;

        final JSONObject answer = server.answer("sso", Map.of("session", session.token, "type", "GEEZEO"), null);

        assertEquals("201", answer.getString("code"));
        assertEquals("Single sign-on to GEEZEO is not offered.", answer.getString("message"));
    }
}
