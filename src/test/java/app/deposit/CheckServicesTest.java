/*
 * Taps the side menu's three check services in turn and checks what each one produces. Check
 * status and check withdrawal report through a snackbar, and the withdrawal is also recorded on
 * the bank server. Check reorder opens its own activity, which hands off to a web view and
 * finishes.
 */
package app.deposit;

import static com.dortevik.SignedIn.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.check.CheckReorderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckServicesTest {

    @Test
    public void theCheckServicesOfTheSideMenuEndInTheServersAnswersAndTheReorderPage() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final ListView menu = dashboard.findViewById(R.id.dashboardmenu);

        SignedIn.tapEntry(menu, R.id.btn_checkstatus);
        assertTrue(snackbar(dashboard).startsWith("Check 1041 for 250.00 paid on 2026-11-03; "));

        SignedIn.tapEntry(menu, R.id.btn_checkwithdrawal);
        assertTrue(snackbar(dashboard).contains("(reference CW101)"));
        // The withdrawal request must leave exactly one record in the customer's data on the
        // server.
        assertEquals(1, app.server.customer("jordan").getJSONArray("checkWithdrawals").length());

        SignedIn.tapEntry(menu, R.id.btn_checkreorder);
        final CheckReorderActivity reorder = SignedIn.launchStarted(dashboard);
        // The reorder screen starts the web view and finishes itself, so it does not stay on the
        // back stack.
        assertTrue(reorder.isFinishing());
        assertEquals("com.dortevik.app.web.WebViewActivity", shadowOf(reorder).getNextStartedActivity().getComponent().getClassName());
    }
}
