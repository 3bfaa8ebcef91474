package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupMenu;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import androidx.fragment.app.DialogFragment;
import org.robolectric.shadows.ShadowPopupMenu;
import static org.robolectric.Shadows.shadowOf;
import com.dortevik.app.c2c.activity.CustomerToCustomerSubmitPayment;
import com.dortevik.app.c2c.activity.CustomerToCustomerReviewPayee;
import com.dortevik.app.c2c.activity.CustomerToCustomerReviewPayment;
import app.core.model.account.Account;
import app.ui.buttons.ButtonBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class C2cTest {



    static C2cDashboardFragment c2c(Activity dashboard) {
        return (C2cDashboardFragment) ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments().stream()
                .filter(C2cDashboardFragment.class::isInstance).findFirst().get();
    }


    @Test
    public void theC2cScreenListsTheServersPayees() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);

        assertTrue(SignedIn.shows(dashboard, C2cDashboardFragment.class));
        assertEquals(2, c2c(dashboard).payeesAdapter.items.size());
    }


    @Test
    public void aPaymentToASavedPayeeLeavesThePayingAccount() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);

        c2c(dashboard).secondaryButton.performClick();
        final Intent formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final CustomerToCustomerCreatePayment form = SignedIn.launchStarted(dashboard);
        form.payeeSpinner.setValue(form.payeeSpinner.getData().get(1));
        form.fromAccountSpinner.setValue(form.fromAccountSpinner.getData().get(0));
        form.amountField.setValue(new BigDecimal("45.00"));
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
        final Intent reviewIntent = shadowOf(form).peekNextStartedActivity();
        final CustomerToCustomerSubmitPayment review = SignedIn.launchStarted(form);
        click(review.getSupportFragmentManager().getFragments().stream().filter(ButtonBar.class::isInstance)
                .findFirst().get().getView());
        SignedIn.settle();

        final JSONObject customer = app.server.customer("jordan");
        assertEquals("2405.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        assertEquals("Avery Lindqvist", customer.getJSONObject("c2c").getJSONArray("payments").getJSONObject(0).getString("payeename"));
        assertTrue(review.isFinishing());

        // The history shows the payment, and its details open.
        shadowOf(form).receiveResult(reviewIntent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        shadowOf(dashboard).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
        assertEquals(1, c2c(dashboard).historyAdapter.items.size());
        c2c(dashboard).historyAdapter.itemClickListener.onItem(c2c(dashboard).historyAdapter.items, 0);
        assertTrue(SignedIn.launchStarted(dashboard) instanceof CustomerToCustomerReviewPayment);
    }


    @Test
    public void aPayeeIsDeletedFromItsDetails() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);
        final C2cDashboardFragment c2c = c2c(dashboard);

        c2c.payeesAdapter.itemClickListener.onItem(c2c.payeesAdapter.items, 1);
        final Intent detailsIntent = shadowOf(dashboard).peekNextStartedActivity();
        final CustomerToCustomerReviewPayee details = SignedIn.launchStarted(dashboard);
        click(details.getSupportFragmentManager().getFragments().stream().filter(ButtonBar.class::isInstance)
                .findFirst().get().getView());
        SignedIn.settle();
        shadowOf(dashboard).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        SignedIn.settle();

        assertEquals(1, app.server.customer("jordan").getJSONObject("c2c").getJSONArray("payees").length());
        assertEquals(1, c2c.payeesAdapter.items.size());
    }


    @Test
    public void aPayeeIsAddedAndListed() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);

        c2c(dashboard).primaryButton.performClick();
        final Intent formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final CustomerToCustomerCreatePayee form = SignedIn.launchStarted(dashboard);
        form.payeeNameField.setText("Casey Holm");
        form.accountNumberField.setText("100300633");
        form.confirmAccountNumberField.setText("100300633");
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
        final Intent reviewIntent = shadowOf(form).peekNextStartedActivity();
        final CustomerToCustomerSubmitPayee review = SignedIn.launchStarted(form);
        click(review.getSupportFragmentManager().getFragments().stream().filter(ButtonBar.class::isInstance)
                .findFirst().get().getView());
        SignedIn.settle();

        assertEquals("Casey Holm", app.server.customer("jordan").getJSONObject("c2c").getJSONArray("payees")
                .getJSONObject(2).getString("name"));
        shadowOf(form).receiveResult(reviewIntent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        shadowOf(dashboard).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
        assertEquals(3, c2c(dashboard).payeesAdapter.items.size());
    }


    @Test
    public void aPayeeIsDeletedFromItsMenu() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);
        final C2cDashboardFragment c2c = c2c(dashboard);

        c2c.payeesAdapter.contextMenuListener.onMenu(new PopupMenu(dashboard, new View(dashboard)), c2c.payeesAdapter.items, 0);
        final Object delete = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1);
        delete.getClass().getMethod("invoke").invoke(delete);
        SignedIn.settle();
        final Dialog dialog = ((DialogFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag("confirm_delete_payee")).getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        SignedIn.settle();

        assertEquals(1, app.server.customer("jordan").getJSONObject("c2c").getJSONArray("payees").length());
    }


    /** Taps the first clickable view inside the view. */
    static boolean click(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
