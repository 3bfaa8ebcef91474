/*
 * Tests standard person to person and member to member payments from the P2P screen. With the
 * "alias_is_m2m_enabled" alias set to "false", the payment button opens the standard form;
 * otherwise it opens the member to member form. One test replaces the shared alias map for this,
 * so the @After method puts the original map back. The tests check the bank server's balances and
 * the lists shown on the screen. The last test posts the payee page's form over HTTP itself and
 * passes the redirect back to the web view.
 */
package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.p2p.m2m.activity.MemberToMemberCreatePayment;
import com.dortevik.app.p2p.m2m.activity.MemberToMemberReviewPayment;
import com.dortevik.app.p2p.standard.activity.PersonToPersonCreatePayee;
import com.dortevik.app.p2p.standard.activity.PersonToPersonCreatePayment;
import com.dortevik.app.p2p.standard.activity.PersonToPersonSubmitPayment;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.service.strings.AppStrings;

/** Standard person to person and member to member payments from the dashboard's menu. */
@RunWith(RobolectricTestRunner.class)
public class P2pTest {

    /**
     * Keeps the alias map as it was when this test instance was created, so it can be put back
     * afterwards.
     */
    private final Map<String, String> aliases = AppStrings.instance.aliases;

    @After
    public void resetAliases() {
        // Restores the original map reference, replacing the copy that a test may have put in its
        // place.
        AppStrings.instance.aliases = aliases;
    }


    /** Taps the side menu's person to person entry; returns its screen. */
    static P2pFragment open(Activity dashboard) throws Exception {
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_person_to_person);
        return SignedIn.shown(dashboard, P2pFragment.class);
    }


    @Test
    public void aSavedPayeeIsPaidWithItsFeeShown() throws Exception {
        // Works on a copy, so the original map is never changed. If there is no map yet, an empty
        // one is used.
        AppStrings.instance.aliases = new HashMap<>(aliases == null ? Map.of() : aliases);
        // With member to member turned off, the payment button opens the standard form instead of
        // the MemberToMemberCreatePayment form.
        AppStrings.instance.aliases.put("alias_is_m2m_enabled", "false");
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final P2pFragment p2p = open(dashboard);
        // The signed-in customer starts with two payees and one payment.
        assertEquals(2, p2p.payeesAdapter.items.size());
        assertEquals(1, p2p.historyAdapter.items.size());

        p2p.secondaryButton.performClick();
        final PersonToPersonCreatePayment form = SignedIn.launchStarted(dashboard);
        form.payee.setValue(form.payee.getData().get(1));
        form.fromAccount.setValue(form.fromAccount.getData().get(0));
        form.amount.setAmount(new BigDecimal("20.00"));
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
        final PersonToPersonSubmitPayment review = SignedIn.launchStarted(form);
        // The fee reaches the submit screen as an intent extra before anything is confirmed.
        assertEquals("2.50", review.getIntent().getStringExtra("com.dortevik.extra.PAYEE_FEE"));
        SignedIn.confirm(review);

        // 2450.18 minus the 20.00 payment and the 2.50 fee, 22.50 in all, gives 2427.68.
        final JSONObject customer = app.server.customer("jordan");
        // The payment and the fee to a payee at another bank leave the account.
        assertEquals("2427.68", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        assertEquals("Quinn Varga", customer.getJSONObject("p2p").getJSONArray("payments").getJSONObject(1).getString("payeename"));
    }


    @Test
    public void aMemberIsPaidByAccountNumberAndLastName() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final P2pFragment p2p = open(dashboard);

        p2p.secondaryButton.performClick();
        // Member to member is left on here, so the payment button opens this form.
        final MemberToMemberCreatePayment form = SignedIn.launchStarted(dashboard);
        form.fromAccount.setValue(form.fromAccount.getData().get(0));
        form.payeeAccountNumber.setValue("100300401");
        form.payeeAccountType.setValue("Checking");
        form.payeeLastName.setValue("Brooks");
        form.amount.setAmount(new BigDecimal("15.00"));
        SignedIn.submit(form, form.doneButton);

        // 2450.18 minus 15.00 leaves 2435.18 for the payer, and the second customer's first
        // account is credited.
        assertEquals("2435.18", app.server.customer("jordan").getJSONArray("accounts").getJSONObject(0).getString("balance"));
        assertEquals("830.40", app.server.customer("casey").getJSONArray("accounts").getJSONObject(0).getString("balance"));
        // The history does not update by itself after a submit, so the screen is reloaded before
        // history item 1 is opened.
        p2p.load();
        SignedIn.settle();
        p2p.historyAdapter.onItemClick(p2p.historyAdapter.items, 1);
        assertTrue(SignedIn.launchStarted(dashboard) instanceof MemberToMemberReviewPayment);
    }


    @Test
    public void aPayeeAddedOnTheBanksPageIsTheNewPaymentsPayee() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final P2pFragment p2p = open(dashboard);

        p2p.primaryButton.performClick();
        final PersonToPersonCreatePayee page = SignedIn.launchStarted(dashboard);
        final String address = shadowOf(page.webView).getLastLoadedUrl();
        // The web view loads the payee page served by the bank server.
        assertEquals(app.server.url() + "content/p2p/createpayee", address);
        // The page's form, sent as a browser would: the customer signs in on it and adds the payee.
        final HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read here.
        http.setInstanceFollowRedirects(false);
        http.setDoOutput(true);
        // The POST body carries the sign-in fields and the new payee's fields, just as the page's
        // form would send them.
        http.getOutputStream().write("username=jordan&password=Harbor-2718&firstname=Rowan&lastname=Stahl&accountnumber=100300844&accounttype=Checking"
                .getBytes(StandardCharsets.UTF_8));
        // The server stores the payee, after the two seeded ones at index 2, and redirects.
        assertEquals(302, http.getResponseCode());
        assertEquals("Stahl", app.server.customer("jordan").getJSONObject("p2p").getJSONArray("payees").getJSONObject(2).getString("lastname"));
        // Passing the redirect location to the web view client makes the page finish.
        shadowOf(page.webView).getWebViewClient().onLoadResource(page.webView, http.getHeaderField("Location"));
        assertTrue(page.isFinishing());

        SignedIn.returnResult(page, dashboard);
        // When the page's result reaches the dashboard, the payee list grows from two to three,
        // and the payment form that opens next already has the new payee selected.
        assertEquals(3, p2p.payeesAdapter.items.size());
        final PersonToPersonCreatePayment form = SignedIn.launchStarted(dashboard);
        assertEquals("Rowan Stahl", form.payee.getValue().name);
    }
}
