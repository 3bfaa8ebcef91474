/*
 * Tests the customer to customer screen reached from the dashboard's side menu. The tests list
 * payees, pay a saved payee, add a payee, and delete one either from its details or from its menu.
 * They check the bank server's customer data and the screen's adapters. Results pass back one
 * screen at a time through SignedIn.returnResult: review to form, then form to dashboard. The
 * adapters only show the change after that step. P2pRulesTest also uses open, c2c and addPayee.
 */
package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.c2c.dashboard.C2cDashboardFragment;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayee;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayment;
import com.dortevik.app.c2c.activity.CustomerToCustomerSubmitPayee;
import android.widget.PopupMenu;
import com.dortevik.app.c2c.activity.CustomerToCustomerSubmitPayment;
import com.dortevik.app.c2c.activity.CustomerToCustomerReviewPayee;
import com.dortevik.app.c2c.activity.CustomerToCustomerReviewPayment;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class C2cTest {



    /** Taps the side menu's customer to customer entry; returns the dashboard. */
    static Activity open(Activity dashboard) throws Exception {
        // Returns the same dashboard it was given, so a call can be chained as open(app.signIn()).
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);
        return dashboard;
    }


    static C2cDashboardFragment c2c(Activity dashboard) {
        // Looks up the fragment each time instead of keeping it, so callers always get the one
        // currently shown.
        return SignedIn.shown(dashboard, C2cDashboardFragment.class);
    }


    @Test
    public void theC2cScreenListsTheServersPayees() throws Exception {
        final Activity dashboard = open(SignedIn.dashboard());

        assertTrue(SignedIn.shows(dashboard, C2cDashboardFragment.class));
        // The server's data holds two payees for the signed-in customer at start.
        assertEquals(2, c2c(dashboard).payeesAdapter.items.size());
    }


    @Test
    public void aPaymentToASavedPayeeLeavesThePayingAccount() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = open(app.signIn());

        // The secondary button opens the payment form; the primary button opens the payee form.
        c2c(dashboard).secondaryButton.performClick();
        final CustomerToCustomerCreatePayment form = SignedIn.launchStarted(dashboard);
        form.payeeSpinner.setValue(form.payeeSpinner.getData().get(1));
        form.fromAccountSpinner.setValue(form.fromAccountSpinner.getData().get(0));
        form.amountField.setValue(new BigDecimal("45.00"));
        // Sends 45.00 from the first account to the payee at spinner index 1, then submits the
        // form; the review screen that results is kept.
        final CustomerToCustomerSubmitPayment review = SignedIn.submit(form, form.doneButton);

        final JSONObject customer = app.server.customer("jordan");
        // 2450.18 minus 45.00 gives 2405.18 on the paying account.
        assertEquals("2405.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        assertEquals("Avery Lindqvist", customer.getJSONObject("c2c").getJSONArray("payments").getJSONObject(0).getString("payeename"));
        assertTrue(review.isFinishing());

        // The history shows the payment, and its details open.
        SignedIn.returnResult(review, form);
        // Results go back from the innermost screen outward: the review to the form, then the form
        // to the dashboard. Only then does the history adapter hold the new payment.
        SignedIn.returnResult(form, dashboard);
        assertEquals(1, c2c(dashboard).historyAdapter.items.size());
        // Clicking history item 0 opens the payment's details screen.
        c2c(dashboard).historyAdapter.itemClickListener.onItem(c2c(dashboard).historyAdapter.items, 0);
        assertTrue(SignedIn.launchStarted(dashboard) instanceof CustomerToCustomerReviewPayment);
    }


    @Test
    public void aPayeeIsDeletedFromItsDetails() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = open(app.signIn());
        final C2cDashboardFragment c2c = c2c(dashboard);

        // Payee 1 of the two is opened; confirming in its details deletes it.
        c2c.payeesAdapter.itemClickListener.onItem(c2c.payeesAdapter.items, 1);
        final CustomerToCustomerReviewPayee details = SignedIn.launchStarted(dashboard);
        SignedIn.confirm(details);
        SignedIn.returnResult(details, dashboard);

        // Both the server's list and the adapter drop from two payees to one.
        assertEquals(1, app.server.customer("jordan").getJSONObject("c2c").getJSONArray("payees").length());
        assertEquals(1, c2c.payeesAdapter.items.size());
    }


    @Test
    public void aPayeeIsAddedAndListed() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = open(app.signIn());

        c2c(dashboard).primaryButton.performClick();
        final CustomerToCustomerCreatePayee form = SignedIn.launchStarted(dashboard);
        // The confirmation matches the account number, so the form goes on to the submit screen.
        addPayee(form, "100300633");
        final CustomerToCustomerSubmitPayee review = SignedIn.launchStarted(form);
        SignedIn.confirm(review);

        // The new payee is appended after the two seeded ones, at index 2.
        assertEquals("Casey Holm", app.server.customer("jordan").getJSONObject("c2c").getJSONArray("payees")
                .getJSONObject(2).getString("name"));
        SignedIn.returnResult(review, form);
        SignedIn.returnResult(form, dashboard);
        assertEquals(3, c2c(dashboard).payeesAdapter.items.size());
    }


    @Test
    public void aPayeeIsDeletedFromItsMenu() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = open(app.signIn());
        final C2cDashboardFragment c2c = c2c(dashboard);

        // A new PopupMenu anchored to a new View stands in for the row's menu for payee 0.
        c2c.payeesAdapter.contextMenuListener.onMenu(new PopupMenu(dashboard, new View(dashboard)), c2c.payeesAdapter.items, 0);
        // Menu item 1 is picked, then the dialog tagged "confirm_delete_payee" is confirmed.
        SignedIn.pickAndConfirm(dashboard, 1, "confirm_delete_payee");

        assertEquals(1, app.server.customer("jordan").getJSONObject("c2c").getJSONArray("payees").length());
    }


    /** Fills the payee form, Casey Holm with the account number, its confirmation given, and taps done. */
    static void addPayee(CustomerToCustomerCreatePayee form, String confirm) throws Exception {
        // Name and account number are fixed; only the confirmation varies, so a caller can pass a
        // different number to check the mismatch error.
        form.payeeNameField.setText("Casey Holm");
        form.accountNumberField.setText("100300633");
        form.confirmAccountNumberField.setText(confirm);
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
    }
}
