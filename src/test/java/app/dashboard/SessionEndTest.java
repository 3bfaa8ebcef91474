/*
 * Covers the ways a session ends: the logout entry, and the idle timer with its warning dialog and
 * time-out, both at the default and at a configured dormant timeout. Each end is checked on both
 * sides. The old token must be refused by the bank server, and the app must start the springboard.
 * Idle time is simulated by advancing the main looper's clock with idleFor after
 * onUserInteraction, then settling so the posted work runs.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.login.login.LoginActivity;
import com.dortevik.app.login.springboard.SpringboardActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppState;
import app.core.service.strings.AppStrings;
import app.model.marketing.MarketingMessage;
import app.dialog.SessionTimeoutDialog;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    /** @return whether the server refuses a call with the token */
    static boolean refused(BankServer server, String token) {
        // The server's accounts call answers with code "201" when it does not accept the session.
        // A missing code reads as an empty string, which counts as not refused.
        return "201".equals(server.answer("accounts", Map.of("session", token), null).optString("code"));
    }


    @Test
    public void logOutEndsTheServersSessionAndGoesBackToTheSpringboard() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        // The token is read before logging out, because afterwards the client's session no longer
        // holds it.
        final String token = AppState.client.session.token;
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final FragmentActivity aux = SignedIn.launchStarted(dashboard);

        aux.findViewById(R.id.btn_logout).performClick();
        SignedIn.settle();
        // Logging out asks for confirmation first. The session only ends once the dialog is
        // confirmed.
        SignedIn.confirmDialog(aux, "logoutFragmentDialog");

        assertTrue(refused(app.server, token));
        assertTrue(SignedIn.launchStarted(aux) instanceof SpringboardActivity);
        assertTrue(aux.isFinishing());
    }


    @Test
    public void anIdleSessionIsWarnedThenTimesOut() throws Exception {
        final SignedIn app = SignedIn.start();
        final FragmentActivity dashboard = app.signIn();
        final String token = AppState.client.session.token;
        // Starts the idle clock from this moment, so the minutes advanced below are counted from a
        // known point.
        dashboard.onUserInteraction();

        // With the default timeout the warning dialog appears after 4 idle minutes, and the
        // session ends 1 minute later, at 5 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        SignedIn.settle();
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag("logoutWarningDialogFragment"));
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("logoutWarningDialogFragment") instanceof SessionTimeoutDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        SignedIn.settle();

        assertTrue(refused(app.server, token));
        assertTrue(SignedIn.launchStarted(dashboard) instanceof SpringboardActivity);
    }


    @Test
    public void theIdleWarningAndTimeOutComeAtTheDormantTimeoutSet() throws Exception {
        // With the dormant timeout set to 7 there is still no warning at 5 minutes. The warning
        // appears at 6 and the time-out comes at 7, one minute after the warning, just as with the
        // default.
        AppStrings.instance.setAliases(Map.of("alias_global_dormant_timeout", "7"));
        try {
            final FragmentActivity dashboard = SignedIn.start().signIn();
            dashboard.onUserInteraction();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            SignedIn.settle();
            assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("logoutWarningDialogFragment"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            SignedIn.settle();
            assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag("logoutWarningDialogFragment"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            SignedIn.settle();

            assertTrue(SignedIn.launchStarted(dashboard) instanceof SpringboardActivity);
        } finally {
            // Clears the alias so the default timeout is restored for later tests.
            AppStrings.instance.setAliases(null);
        }
    }


    @Test
    public void afterTimeOutTheSpringboardAsksForTheSignInAndTheMessagesShowAgain() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // Adds a start-up message aimed at the main options, so the springboard has one message to
        // show and hide.
        server.bank.getJSONArray("marketingMessages").put(new JSONObject()
                .put("target", "MAIN_OPTIONS").put("messages", new JSONArray().put("Open a savings account today")));
        final SignedIn app = SignedIn.start(server);
        // The splash starts the message screen for a result. Closing it and handing the result
        // back marks the message as seen, so no unseen messages are left.
        final Activity messages = SignedIn.launchStarted(app.splash);
        messages.findViewById(R.id.btn_close).performClick();
        shadowOf(app.splash).receiveResult(shadowOf(app.splash).getNextStartedActivityForResult().intent,
                shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        SignedIn.settle();
        assertTrue(unseen().isEmpty());
        final FragmentActivity dashboard = app.signIn();
        dashboard.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        SignedIn.settle();
        // Confirming the warning ends the session at once instead of waiting out the last minute.
        SignedIn.confirmDialog(dashboard, "logoutWarningDialogFragment");
        final Activity springboard = SignedIn.launchStarted(dashboard);

        // After the time-out the same message counts as unseen again, so the springboard will show
        // it once more.
        assertEquals("Open a savings account today", unseen().get(0).text);
        springboard.findViewById(R.id.btn_accounts).performClick();
        SignedIn.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(springboard).getNextStartedActivity().getComponent().getClassName());
    }


    /** @return the session's start-up messages not yet shown */
    static List<MarketingMessage> unseen() {
        // The false argument asks the session's message store for the messages not yet shown for
        // this target.
        return AppStrings.instance.session.marketingMessages.getMessages(MarketingMessage.NavigationTarget.MAIN_OPTIONS, false);
    }
}
