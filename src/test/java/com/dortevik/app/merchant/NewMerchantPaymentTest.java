package com.dortevik.app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateAch;
import com.dortevik.app.ralrovel.activity.RalroVelCreatePayment;
import com.dortevik.app.ralrovel.activity.RalroVelSubmitPayment;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.core.data.model.payment.PaymentType;
import app.core.service.strings.AppStrings;
import app.ralrovel.dashboard.RalroVelFragment;
import app.ui.buttons.ButtonBar;
import lib.mobile.model.data.moxpay.AccountType;
import ui.form.widget.FormField;

@RunWith(RobolectricTestRunner.class)
public class NewMerchantPaymentTest {

    /** Hands the finished activity's result to the one that started it with the intent. */
    static void returnResult(Activity from, Activity to, Intent started) throws Exception {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        SignedIn.settle();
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


    /** Picks Pay now on the merchant of the row of the merchant list. */
    static void payNow(Activity selectMerchant, int row) throws Exception {
        final RalroVelMerchantFragment list = (RalroVelMerchantFragment) ((FragmentActivity) selectMerchant)
                .getSupportFragmentManager().findFragmentById(R.id.merchant_list);
        final PopupMenu menu = new PopupMenu(selectMerchant, list.getView());
        list.merchantAdapter.contextMenuListener.onCreateMenu(menu, list.merchantAdapter.items, row);
        for (int i = 0; i < menu.getMenu().size(); i++) {
            final MenuItem item = menu.getMenu().getItem(i);
            if (AppStrings.instance.getString(R.string.alias_moxpaymerchantdetails_paynow_btn_txt).contentEquals(item.getTitle())) {
                ReflectionHelpers.callInstanceMethod(item, "invoke");
            }
        }
        SignedIn.settle();
    }


    /** Fills the payment form: an ACH payment of the amount on the first day the merchant's schedule offers. */
    static void fillPayment(RalroVelCreatePayment form, String amount) throws Exception {
        form.typeSpinner.setValue(PaymentType.ACH);
        form.amountField.setValue(new BigDecimal(amount));
        SignedIn.settle();
        click(form.dateField.getView());
        SignedIn.settle();
        final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
    }


    @Test
    public void aNewAchPaymentIsSubmittedAndShowsInTheList() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_ralrovel);
        final RalroVelFragment screen = (RalroVelFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(RalroVelFragment.TAG);

        screen.primaryButton.performClick();
        final Intent selectIntent = shadowOf(dashboard).peekNextStartedActivity();
        final Activity selectMerchant = SignedIn.launchStarted(dashboard);
        payNow(selectMerchant, 0);
        final Intent formIntent = shadowOf(selectMerchant).peekNextStartedActivity();
        final RalroVelCreatePayment form = SignedIn.launchStarted(selectMerchant);
        assertNull(form.getSupportFragmentManager().findFragmentByTag("app.dialog.DatePickerDialog"));
        fillPayment(form, "62.50");
        form.getDoneButton().performClick();
        SignedIn.settle();

        final Intent achIntent = shadowOf(form).peekNextStartedActivity();
        final RalroVelCreateAch ach = SignedIn.launchStarted(form);
        ach.payeeNameField.setValue("Jordan Avery");
        ach.payeeAccountField.setValue("100200301");
        ((FormField) ach.getSupportFragmentManager().findFragmentByTag("confirm")).setValue("100200301");
        ach.routingField.setValue("123456780");
        ach.accountTypeSpinner.setValue(AccountType.CHECKING);
        SignedIn.settle();
        assertEquals("Dortevik Bank", ach.bankNameField.getArguments().getString("widget_value"));
        ach.getDoneButton().performClick();
        SignedIn.settle();

        final Intent submitIntent = shadowOf(ach).peekNextStartedActivity();
        final RalroVelSubmitPayment submit = SignedIn.launchStarted(ach);
        click(submit.getSupportFragmentManager().getFragments().stream().filter(ButtonBar.class::isInstance)
                .findFirst().get().getView());
        SignedIn.settle();
        assertTrue(submit.isFinishing());

        returnResult(submit, ach, submitIntent);
        returnResult(ach, form, achIntent);
        returnResult(form, selectMerchant, formIntent);
        returnResult(selectMerchant, dashboard, selectIntent);
        assertEquals(4, screen.paymentsAdapter.items.size());
        final JSONObject account = app.server.customer("jordan").getJSONArray("accounts").getJSONObject(0);
        assertEquals("2387.68", account.getString("balance"));
    }


    @Test
    public void aRecurringPaymentIsChangedFromItsMenu() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        final RalroVelFragment screen = MerchantPaymentsTest.merchantPayments(dashboard);

        MerchantPaymentsTest.menu(screen, 0, R.string.alias_ralrovel_editrecurring_btn_txt);
        final Intent formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final RalroVelCreatePayment form = SignedIn.launchStarted(dashboard);
        form.amountField.setValue(new BigDecimal("95.00"));
        SignedIn.settle();
        form.getDoneButton().performClick();
        SignedIn.settle();
        final Intent submitIntent = shadowOf(form).peekNextStartedActivity();
        final RalroVelSubmitPayment submit = SignedIn.launchStarted(form);
        click(submit.getSupportFragmentManager().getFragments().stream().filter(ButtonBar.class::isInstance)
                .findFirst().get().getView());
        SignedIn.settle();

        returnResult(submit, form, submitIntent);
        returnResult(form, dashboard, formIntent);
        assertEquals(new BigDecimal("95.00"), MerchantPaymentsTest.shown(screen).get(0).amount);
        assertEquals("Monthly", MerchantPaymentsTest.shown(screen).get(0).recurrence.schedule.label);
    }
}
