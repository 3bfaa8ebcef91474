/*
 * Opens the positive pay web page from the dashboard's menu entry and checks that the web view
 * loads the server's positive pay URL with the session token in an X-Session header. It then
 * fetches that URL over a real connection with the same headers, to show that the page served
 * belongs to the signed-in customer.
 */
package app.billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortevik.DH21377.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppState;
import bank.BankServer;
import billpay.web.PositivePayFragment;

/** Positive pay, from the dashboard's menu entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class PositivePayTest {

    @Test
    public void thePageTheServerNamesOpensWithItsHeaders() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final PositivePayFragment positivePay = (PositivePayFragment)
                BasicBillPayTest.open(server, R.id.btn_positive_pay, "positive_pay_account_reconciliation");

        // The URL is the server's base URL plus the page's path, and the header must carry the
        // token of the session the sign-in created.
        assertEquals(server.url() + "web/positivepay", shadowOf(positivePay.webView).getLastLoadedUrl());
        assertEquals(AppState.client.session.token, shadowOf(positivePay.webView).getLastAdditionalHttpHeaders().get("X-Session"));
        // The page, opened with those headers, is the customer's.
        final java.net.URLConnection page = new java.net.URL(shadowOf(positivePay.webView).getLastLoadedUrl()).openConnection();
        // Every header the web view sent is copied onto the connection, so the request is
        // authenticated the same way.
        shadowOf(positivePay.webView).getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        // The whole body is read and decoded as UTF-8 before it is searched for the customer's
        // line.
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("Jordan Avery: no exceptions to decide"));
    }
}
