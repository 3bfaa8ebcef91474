/*
 * Tests the internal person to person (NorvoZo) history screen. One test adds a payee and pays
 * them. The other changes a scheduled payment, cancels it, and deletes a payee. The tests check
 * the bank server's p2p data for the signed-in customer and the two history adapters. Results pass
 * back one level at a time with SignedIn.returnResult. P2pRulesTest uses the static helpers here.
 */
package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.norvozo.activity.NorvoZoCreatePayee;
import com.dortevik.app.norvozo.activity.NorvoZoCreatePayment;
import com.dortevik.app.norvozo.activity.NorvoZoReviewPayment;
import com.dortevik.app.norvozo.activity.NorvoZoSubmitPayee;
import com.dortevik.app.norvozo.activity.NorvoZoSubmitPayment;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.norvozo.history.NorvoZoHistoryFragment;
import app.ui.buttons.ButtonBar;

/** Internal person to person (NorvoZo) from the dashboard's menu, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class NorvoZoTest {

    /** Taps the side menu's internal person to person entry; returns its screen. */
    static NorvoZoHistoryFragment open(Activity dashboard) throws Exception {
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_internal_person_to_person);
        // The fragment is looked up after the tap, so the returned screen is the one the menu
        // entry opened.
        return SignedIn.shown(dashboard, NorvoZoHistoryFragment.class);
    }


    /** Taps the screen's button bar of the index. */
    static void tap(Activity screen, int index) throws Exception {
        // Button bars are counted in the fragment manager's order, starting from 0: skip(index)
        // then findFirst picks that bar. If there are fewer bars, get throws
        // NoSuchElementException.
        SignedIn.click(((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(ButtonBar.class::isInstance).skip(index).findFirst().get().getView());
        SignedIn.settle();
    }


    /** Fills the payee form, Rowan Stahl with the account number, its confirmation given, and taps done. */
    static void addPayee(NorvoZoCreatePayee form, String confirm) throws Exception {
        // Only the confirmation is a parameter; passing anything other than "100300844" gives the
        // mismatch case.
        form.firstNameField.setValue("Rowan");
        form.lastNameField.setValue("Stahl");
        form.accountNumberField.setValue("100300844");
        form.confirmAccountNumberField.setValue(confirm);
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
    }


    @Test
    public void aPayeeIsAddedThenPaidAndThePaymentShowsInTheHistory() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final NorvoZoHistoryFragment norvoZo = open(dashboard);
        // At start there is one payment and there are two payees.
        assertEquals(1, norvoZo.paymentHistoryAdapter.items.size());
        assertEquals(2, norvoZo.payeeHistoryAdapter.items.size());

        norvoZo.primaryButton.performClick();
        final NorvoZoCreatePayee form = SignedIn.launchStarted(dashboard);
        // The confirmation matches, so the submit screen opens next.
        addPayee(form, "100300844");
        final NorvoZoSubmitPayee review = SignedIn.launchStarted(form);
        SignedIn.confirm(review);
        // The new payee is stored after the two seeded ones, at index 2.
        assertEquals("Stahl", app.server.customer("jordan").getJSONObject("p2p").getJSONArray("payees").getJSONObject(2).getString("lastname"));
        SignedIn.returnResult(review, form);
        // Once the form's result reaches the dashboard, the payee adapter shows three entries.
        SignedIn.returnResult(form, dashboard);
        assertEquals(3, norvoZo.payeeHistoryAdapter.items.size());

        norvoZo.secondaryButton.performClick();
        final NorvoZoCreatePayment payment = SignedIn.launchStarted(dashboard);
        // The payee chosen is spinner entry 3, picked after the new payee was added.
        payment.payeeSpinner.setValue(payment.payeeSpinner.getData().get(3));
        payment.amountComponent.setAmount(new BigDecimal("40.00"));
        final NorvoZoSubmitPayment submit = SignedIn.submit(payment, payment.doneButton);

        final JSONObject customer = app.server.customer("jordan");
        // 2450.18 minus 40.00 leaves 2410.18 on the first account.
        assertEquals("2410.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        SignedIn.returnResult(submit, payment);
        SignedIn.returnResult(payment, dashboard);
        // After the results pass back, the payment history goes from one entry to two.
        assertEquals(2, norvoZo.paymentHistoryAdapter.items.size());
    }


    @Test
    public void aScheduledPaymentIsChangedThenCancelledAndAPayeeDeleted() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final NorvoZoHistoryFragment norvoZo = open(dashboard);
        final JSONObject p2p = app.server.customer("jordan").getJSONObject("p2p");

        // Opening payment 0 shows its details; button bar 1 (counting from 0) on the details
        // screen opens the edit form.
        norvoZo.paymentHistoryAdapter.onItemClick(norvoZo.paymentHistoryAdapter.items, 0);
        final NorvoZoReviewPayment details = SignedIn.launchStarted(dashboard);
        tap(details, 1);
        final NorvoZoCreatePayment edit = SignedIn.launchStarted(details);
        edit.amountComponent.setAmount(new BigDecimal("30.00"));
        SignedIn.submit(edit, edit.doneButton);
        // The edit replaces the stored amount of payment 0 with "30.00" instead of adding a new
        // payment.
        assertEquals("30.00", p2p.getJSONArray("payments").getJSONObject(0).getString("amount"));

        norvoZo.paymentHistoryAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), norvoZo.paymentHistoryAdapter.items, 0);
        // Menu item 2 on payment 0, then the "confirm_delete_payment" dialog, marks the payment
        // Cancelled.
        SignedIn.pickAndConfirm(dashboard, 2, "confirm_delete_payment");
        assertEquals("Cancelled", p2p.getJSONArray("payments").getJSONObject(0).getString("status"));

        norvoZo.payeeHistoryAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), norvoZo.payeeHistoryAdapter.items, 1);
        // Menu item 3 on payee 1, then the "confirm_delete_payee" dialog, leaves one payee both on
        // the server and in the adapter.
        SignedIn.pickAndConfirm(dashboard, 3, "confirm_delete_payee");
        assertEquals(1, p2p.getJSONArray("payees").length());
        assertEquals(1, norvoZo.payeeHistoryAdapter.items.size());
    }
}
