package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.login.login.LoginActivity;
import com.dortevik.app.login.springboard.SpringboardActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppState;
import app.dialog.SessionTimeoutDialog;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    /** Taps the dialog's positive button (Logout). */
    static void confirm(FragmentActivity activity, String tag) throws Exception {
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
    }

    /** @return whether the server refuses a call with the token */
    static boolean refused(BankServer server, String token) {
        return "201".equals(server.answer("accounts", Map.of("session", token), null).optString("code"));
    }


    @Test
    public void logOutEndsTheServersSessionAndGoesBackToTheSpringboard() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        final String token = AppState.client.session.token;
        MenusTest.tap(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final FragmentActivity aux = SignedIn.launchStarted(dashboard);

        aux.findViewById(R.id.btn_logout).performClick();
        SignedIn.settle();
        confirm(aux, "logoutFragmentDialog");

        assertTrue(refused(app.server, token));
        assertTrue(SignedIn.launchStarted(aux) instanceof SpringboardActivity);
        assertTrue(aux.isFinishing());
    }


    @Test
    public void anIdleSessionIsWarnedThenTimesOut() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final FragmentActivity dashboard = SignedIn.launchStarted(app.splash);
        final String token = AppState.client.session.token;
        dashboard.onUserInteraction();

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
    public void theSpringboardAfterLogOutAsksForTheSignIn() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final FragmentActivity dashboard = SignedIn.launchStarted(app.splash);
        dashboard.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        SignedIn.settle();
        confirm(dashboard, "logoutWarningDialogFragment");
        final Activity springboard = SignedIn.launchStarted(dashboard);

        springboard.findViewById(R.id.btn_accounts).performClick();
        SignedIn.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(springboard).getNextStartedActivity().getComponent().getClassName());
    }
}
