/*
 * Sign-in tests run under Robolectric against a local bank server. Three paths are covered: a
 * correct sign-in that reaches the dashboard, a wrong password that keeps the sign-in dialog open,
 * and marketing messages that appear before sign-in. The tests drive the screens through the
 * SignedIn helpers. Because Robolectric never returns activity results on its own, a test passes a
 * result back to the splash screen itself before checking the sign-in dialog.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.dashboard.DashboardActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.accountdetails.transactions.AccountDetailsFragment;
import app.core.service.strings.AppStrings;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInOpensTheDashboardWithTheAccountsAndBalances() throws Exception {
        // The returned dashboard is the activity the test checks for type, the fragment it shows,
        // and the first account row.
        final Activity dashboard = SignedIn.dashboard();

        assertTrue(dashboard instanceof DashboardActivity);
        assertTrue(SignedIn.shows(dashboard, AccountDetailsFragment.class));
        final TextView firstBalance = dashboard.findViewById(R.id.account_row_balance);
        // The balance is shown formatted with a currency sign and grouping, while the server holds
        // the first account's balance as "2450.18", as the payment tests read it.
        assertEquals("$2,450.18", firstBalance.getText().toString());
        // The display name comes from the shared AppStrings session, so it is only set once
        // sign-in has finished.
        assertEquals("Jordan Avery", AppStrings.instance.session.displayName);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsTheSignIn() throws Exception {
        final SignedIn app = SignedIn.start();
        // The dialog text below is the server's message, not a local string, so it has to match
        // the server's wording exactly.
        app.logIn("jordan", "wrong");

        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The username or password you entered is incorrect.", message.getText().toString());
        // The sign-in dialog is still present and the splash screen has started no activity, so a
        // failed sign-in leaves the user where they were.
        assertNotNull(app.loginDialog());
        assertNull(shadowOf(app.splash).getNextStartedActivity());
    }

    @Test
    public void startUpShowsTheSessionsMarketingMessagesBeforeSignIn() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // The entry is appended to the loaded bank data before the server starts, so the start-up
        // call already returns it under the MAIN_OPTIONS target.
        server.bank.getJSONArray("marketingMessages").put(new JSONObject()
                .put("target", "MAIN_OPTIONS").put("messages", new JSONArray().put("Open a savings account today")));
        final SignedIn app = SignedIn.start(server);

        // At start-up the splash screen opens the marketing messages screen; its list's first row
        // should hold the added text.
        final Activity messages = SignedIn.launchStarted(app.splash);
        final RecyclerView list = messages.findViewById(R.id.marketing_message_container);
        assertEquals("Open a savings account today",
                ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
        messages.findViewById(R.id.btn_close).performClick();
        // Robolectric does not pass a finished activity's result back by itself, so the close
        // button's result code and intent go to the splash screen by hand, using the intent it
        // started the messages screen with.
        shadowOf(app.splash).receiveResult(shadowOf(app.splash).getNextStartedActivityForResult().intent,
                shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        // Only after the result is handled and the main looper settles does the splash screen go
        // on to show the sign-in dialog.
        SignedIn.settle();

        assertNotNull(app.loginDialog());
    }
}
