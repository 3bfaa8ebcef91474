/*
 * Tests the full person to person (Bratevan) screen against the bank server. One test sends money
 * by e-mail, refreshes the history, and cancels the payment from its details, which puts the
 * balance back. It then deletes a payee from the payee menu. The other test turns on memos in the
 * shared transfer config and checks that the payment form's memo field accepts input.
 */
package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.bratevan.activity.FullPersonToPersonCreatePaymentActivity;
import com.dortevik.app.bratevan.activity.FullPersonToPersonReviewPaymentActivity;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bratevan.activity.FullPersonToPersonFragment;
import shared.app.model.domain.p2p.TransferMethod;

/** Full person to person (Bratevan) from the dashboard's menu: money sent by e-mail, cancelled, a payee deleted. */
@RunWith(RobolectricTestRunner.class)
public class FullP2pTest {

    @Test
    public void moneySentByEmailIsCancelledAndItsPayeeDeleted() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_full_person_to_person);
        final FullPersonToPersonFragment fullP2p = SignedIn.shown(dashboard, FullPersonToPersonFragment.class);
        // At start the signed-in customer has one payee and one past payment.
        assertEquals(1, fullP2p.payeeAdapter.items.size());
        assertEquals(1, fullP2p.historyAdapter.items.size());
        final JSONObject customer = app.server.customer("jordan");

        fullP2p.primaryButton.performClick();
        final FullPersonToPersonCreatePaymentActivity form = SignedIn.launchStarted(dashboard);
        // Each required field is set before submitting: a payee name, e-mail as the transfer
        // method with an address, the first account, 18.00, and a security question with its
        // answer.
        form.payeeRow.setValue("Lee Park");
        form.transferMethodSpinner.setValue(TransferMethod.EMAIL);
        form.emailRow.setValue("lee.park@example.com");
        form.accountSpinner.setValue(form.accountSpinner.getData().get(0));
        form.amountRow.setAmount(new BigDecimal("18.00"));
        form.securityQuestionRow.setValue("Team?");
        form.securityResponseRow.setValue("Otters");
        SignedIn.submit(form, form.getDoneButton());
        // The submit already takes 18.00 off: 2450.18 minus 18.00 is 2432.18.
        assertEquals("2432.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));

        // The history only picks up the new payment after this refresh and the settle that
        // follows.
        fullP2p.requestRefresh();
        SignedIn.settle();
        fullP2p.historyAdapter.onItemClick(fullP2p.historyAdapter.items, 0);
        final FullPersonToPersonReviewPaymentActivity details = SignedIn.launchStarted(dashboard);
        SignedIn.confirm(details);
        // Confirming in the details screen brings up the dialog tagged "confirm_delete_dialog",
        // which then has to be confirmed as well.
        SignedIn.confirmDialog(details, "confirm_delete_dialog");
        // Cancelling returns the 18.00, so the balance is 2450.18 again. The new payment sits
        // after the seeded one, at index 1, and its status is Cancelled.
        assertEquals("2450.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        assertEquals("Cancelled", customer.getJSONObject("fullp2p").getJSONArray("payments").getJSONObject(1).getString("status"));

        fullP2p.payeeAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), fullP2p.payeeAdapter.items, 0);
        // Menu item 0 is picked, then the "payee_delete_confirm" dialog is confirmed.
        SignedIn.pickAndConfirm(dashboard, 0, "payee_delete_confirm");
        assertEquals(1, customer.getJSONObject("fullp2p").getJSONArray("payees").length());
    }


    @Test
    public void theMemoTakesInputWhenTransfersOfferIt() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        // Set on the shared config after sign-in and before the form opens, so the new form reads
        // the memo setting as enabled.
        App.instance.getConfig().settings.transfers.memoEnabled = true;
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_full_person_to_person);
        final FullPersonToPersonFragment fullP2p = SignedIn.shown(dashboard, FullPersonToPersonFragment.class);

        fullP2p.primaryButton.performClick();
        final FullPersonToPersonCreatePaymentActivity form = SignedIn.launchStarted(dashboard);

        // The memo row's edit text is checked for being both shown and enabled.
        assertTrue(form.memoRow.getTextField().getEditText().isShown());
        assertTrue(form.memoRow.getTextField().getEditText().isEnabled());
    }
}
