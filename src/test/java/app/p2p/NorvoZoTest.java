package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowPopupMenu;

import app.norvozo.history.NorvoZoHistoryFragment;
import app.ui.buttons.ButtonBar;

/** Internal person to person (NorvoZo) from the dashboard's menu, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class NorvoZoTest {

    static NorvoZoHistoryFragment norvoZo(Activity dashboard) {
        return (NorvoZoHistoryFragment) ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments().stream()
                .filter(NorvoZoHistoryFragment.class::isInstance).findFirst().get();
    }


    static void confirm(Activity screen) {
        tap(screen, 0);
    }


    /** Taps the screen's button bar of the index. */
    static void tap(Activity screen, int index) {
        C2cTest.click(((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(ButtonBar.class::isInstance).skip(index).findFirst().get().getView());
    }


    /** Picks the entry of the row's menu, then confirms the dialog of the tag that it shows. */
    static void pickAndConfirm(Activity dashboard, int entry, String dialog) throws Exception {
        final Object item = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(entry);
        item.getClass().getMethod("invoke").invoke(item);
        SignedIn.settle();
        final Dialog shown = ((DialogFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(dialog)).getDialog();
        if (shown instanceof AlertDialog) {
            ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        SignedIn.settle();
    }


    @Test
    public void aPayeeIsAddedThenPaidAndThePaymentShowsInTheHistory() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_internal_person_to_person);
        final NorvoZoHistoryFragment norvoZo = norvoZo(dashboard);
        assertEquals(1, norvoZo.paymentHistoryAdapter.items.size());
        assertEquals(2, norvoZo.payeeHistoryAdapter.items.size());

        norvoZo.primaryButton.performClick();
        final Intent formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final NorvoZoCreatePayee form = SignedIn.launchStarted(dashboard);
        form.firstNameField.setValue("Rowan");
        form.lastNameField.setValue("Stahl");
        form.accountNumberField.setValue("100300844");
        form.confirmAccountNumberField.setValue("100300844");
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
        final Intent reviewIntent = shadowOf(form).peekNextStartedActivity();
        final NorvoZoSubmitPayee review = SignedIn.launchStarted(form);
        confirm(review);
        SignedIn.settle();
        assertEquals("Stahl", app.server.customer("jordan").getJSONObject("p2p").getJSONArray("payees").getJSONObject(2).getString("lastname"));
        shadowOf(form).receiveResult(reviewIntent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        shadowOf(dashboard).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
        assertEquals(3, norvoZo.payeeHistoryAdapter.items.size());

        norvoZo.secondaryButton.performClick();
        final Intent paymentIntent = shadowOf(dashboard).peekNextStartedActivity();
        final NorvoZoCreatePayment payment = SignedIn.launchStarted(dashboard);
        payment.payeeSpinner.setValue(payment.payeeSpinner.getData().get(3));
        payment.amountComponent.setAmount(new BigDecimal("40.00"));
        SignedIn.settle();
        payment.doneButton.performClick();
        SignedIn.settle();
        final Intent submitIntent = shadowOf(payment).peekNextStartedActivity();
        final NorvoZoSubmitPayment submit = SignedIn.launchStarted(payment);
        confirm(submit);
        SignedIn.settle();

        final JSONObject customer = app.server.customer("jordan");
        assertEquals("2410.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        shadowOf(payment).receiveResult(submitIntent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        shadowOf(dashboard).receiveResult(paymentIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        SignedIn.settle();
        assertEquals(2, norvoZo.paymentHistoryAdapter.items.size());
    }


    @Test
    public void aScheduledPaymentIsChangedThenCancelledAndAPayeeDeleted() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_internal_person_to_person);
        final NorvoZoHistoryFragment norvoZo = norvoZo(dashboard);
        final JSONObject p2p = app.server.customer("jordan").getJSONObject("p2p");

        norvoZo.paymentHistoryAdapter.onItemClick(norvoZo.paymentHistoryAdapter.items, 0);
        final NorvoZoReviewPayment details = SignedIn.launchStarted(dashboard);
        tap(details, 1);
        final NorvoZoCreatePayment edit = SignedIn.launchStarted(details);
        edit.amountComponent.setAmount(new BigDecimal("30.00"));
        SignedIn.settle();
        edit.doneButton.performClick();
        SignedIn.settle();
        confirm(SignedIn.launchStarted(edit));
        SignedIn.settle();
        assertEquals("30.00", p2p.getJSONArray("payments").getJSONObject(0).getString("amount"));

        norvoZo.paymentHistoryAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), norvoZo.paymentHistoryAdapter.items, 0);
        pickAndConfirm(dashboard, 2, "confirm_delete_payment");
        assertEquals("Cancelled", p2p.getJSONArray("payments").getJSONObject(0).getString("status"));

        norvoZo.payeeHistoryAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), norvoZo.payeeHistoryAdapter.items, 1);
        pickAndConfirm(dashboard, 3, "confirm_delete_payee");
        assertEquals(1, p2p.getJSONArray("payees").length());
        assertEquals(1, norvoZo.payeeHistoryAdapter.items.size());
    }
}
