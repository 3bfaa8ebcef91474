/*
 * Adds a payee through the hub's web page under Robolectric. The test opens the payee screen from
 * the hub's primary button, then posts the page's form to the test server twice: first with a
 * wrong password, then with the right one. It pulls the argument of the bridge call out of the
 * page's reply and hands it to a JsBridge built on the screen. The screen's result is then passed
 * to the hub, which must list the new payee, and the server must hold it.
 */
package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayee;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fenberia.webbridge.JsBridge;
import app.fenberia.webbridge.PaymentsTabFragment;

/**
 * A payee added on the hub's web page: the customer signs in on the page's form (the app posts no
 * session), the page's answer reaches the app's bridge, and the hub lists the payee.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeePageTest {

    @Test
    public void aPayeeAddedOnThePageShowsInTheHub() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final PaymentsTabFragment hub = BusinessHubTest.hub(dashboard);
        // The primary button opens a dialog offering the kinds of payee; the confirmed tag picks
        // one.
        hub.primaryButton.performClick();
        SignedIn.settle();
        SignedIn.confirmDialog(dashboard, "add_payee"); // a single recipient
        final FenbeRiaCreatePayee screen = SignedIn.launchStarted(dashboard);

        // The page is fetched straight from the test server; no web view is involved.
        final String page = app.server.url() + "content/retail/plus/create/payee/url";
        final String payee = "&save=true&payee_name=Harbor+Packaging+Co&payee_accountnumber=772100334&payee_bank_ABA_RT=071000013";
        // The same payee fields, sent with the wrong password, get the page's sign-in error in
        // reply.
        assertTrue(SignedIn.send(page, "username=blake&password=Maple-1123" + payee).contains("The username or password you entered is incorrect."));
        // The success reply holds a script call to Android.addPayeeResponse; the group captures
        // the text between its single quotes.
        final Matcher call = Pattern.compile("Android\\.addPayeeResponse\\('(.*)'\\);")
                .matcher(SignedIn.send(page, "username=blake&password=Spruce-4096" + payee));
        assertTrue(call.find());
        // Calls the bridge the way the page's script would, with the screen as its host.
        new JsBridge(screen).addPayeeResponse(call.group(1));

        assertTrue(screen.isFinishing());
        assertEquals("Harbor Packaging Co was added to your payees.", shadowOf(screen).getResultIntent().getStringExtra("com.dortevik.extra.MESSAGE"));
        // The screen's result is passed on with request code 1000, so the hub reloads its payees.
        hub.onActivityResult(1000, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        SignedIn.settle();
        // The two payees of the data file plus the new one.
        assertEquals(3, hub.payeesAdapter.getItemCount());
        // The new payee is stored third, at index 2, after the two in the data file.
        assertEquals("772100334", app.server.customer("blake").getJSONObject("smallBusiness").getJSONArray("payees")
                .getJSONObject(2).getString("accountNumber"));
    }
}
