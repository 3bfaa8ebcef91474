package com.dortevik.app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateAch;
import com.dortevik.app.ralrovel.activity.RalroVelCreatePayment;
import com.dortevik.app.ralrovel.activity.RalroVelSubmitPayment;
import com.dortevik.widgets.calronex.button.DateComponent;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.data.model.payment.PaymentType;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.DateFormatter;
import app.ralrovel.dashboard.RalroVelFragment;
import lib.mobile.model.data.moxpay.AccountType;
import ui.form.widget.FormField;

@RunWith(RobolectricTestRunner.class)
public class NewMerchantPaymentTest {

    /** Starts a new payment from the merchant payments screen and picks Pay now on the list's first merchant; returns the list. */
    static Activity payNow(RalroVelFragment screen) throws Exception {
        screen.primaryButton.performClick();
        final Activity selectMerchant = SignedIn.launchStarted(screen.getActivity());
        final RalroVelMerchantFragment list = (RalroVelMerchantFragment) ((FragmentActivity) selectMerchant)
                .getSupportFragmentManager().findFragmentById(R.id.merchant_list);
        final PopupMenu menu = new PopupMenu(selectMerchant, list.getView());
        list.merchantAdapter.contextMenuListener.onCreateMenu(menu, list.merchantAdapter.items, 0);
        SignedIn.pick(menu.getMenu(), AppStrings.instance.getString(R.string.alias_moxpaymerchantdetails_paynow_btn_txt));
        return selectMerchant;
    }


    /** Fills the payment form: an ACH payment of the amount on the first day the merchant's schedule offers. */
    static void fillPayment(RalroVelCreatePayment form, String amount) throws Exception {
        form.typeSpinner.setValue(PaymentType.ACH);
        form.amountField.setValue(new BigDecimal(amount));
        SignedIn.settle();
        SignedIn.click(form.dateField.getView());
        SignedIn.settle();
        final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
    }


    /** Fills the bank account form of an ACH payment: the payee, the account, its confirmation, the routing number; taps Next. */
    static void fillAch(RalroVelCreateAch ach, String name, String account, String confirm, String routing, AccountType type)
            throws Exception {
        ach.payeeNameField.setValue(name);
        ach.payeeAccountField.setValue(account);
        ((FormField) ach.getSupportFragmentManager().findFragmentByTag("confirm")).setValue(confirm);
        ach.routingField.setValue(routing);
        ach.accountTypeSpinner.setValue(type);
        SignedIn.settle();
        ach.getDoneButton().performClick();
        SignedIn.settle();
    }


    @Test
    public void aNewAchPaymentIsSubmittedAndShowsInTheList() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final RalroVelFragment screen = MerchantPaymentsTest.merchantPayments(dashboard);

        final Activity selectMerchant = payNow(screen);
        final RalroVelCreatePayment form = SignedIn.launchStarted(selectMerchant);
        assertNull(form.getSupportFragmentManager().findFragmentByTag("app.dialog.DatePickerDialog"));
        fillPayment(form, "62.50");
        form.getDoneButton().performClick();
        SignedIn.settle();

        final RalroVelCreateAch ach = SignedIn.launchStarted(form);
        fillAch(ach, "Jordan Avery", "100200301", "100200301", "123456780", AccountType.CHECKING);
        assertEquals("Dortevik Bank", ach.bankNameField.getArguments().getString("widget_value"));

        final RalroVelSubmitPayment submit = SignedIn.launchStarted(ach);
        SignedIn.confirm(submit);
        assertTrue(submit.isFinishing());

        SignedIn.returnResult(submit, ach);
        SignedIn.returnResult(ach, form);
        SignedIn.returnResult(form, selectMerchant);
        SignedIn.returnResult(selectMerchant, dashboard);
        assertEquals(4, screen.paymentsAdapter.items.size());
        final JSONObject account = app.server.customer("jordan").getJSONArray("accounts").getJSONObject(0);
        assertEquals("2387.68", account.getString("balance"));
    }


    @Test
    public void aRecurringPaymentIsChangedFromItsMenu() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = app.signIn();
        final RalroVelFragment screen = MerchantPaymentsTest.merchantPayments(dashboard);

        MerchantPaymentsTest.menu(screen, 0, R.string.alias_ralrovel_editrecurring_btn_txt);
        final RalroVelCreatePayment form = SignedIn.launchStarted(dashboard);
        form.amountField.setValue(new BigDecimal("95.00"));
        final RalroVelSubmitPayment submit = SignedIn.submit(form, form.getDoneButton());

        SignedIn.returnResult(submit, form);
        SignedIn.returnResult(form, dashboard);
        assertEquals(new BigDecimal("95.00"), MerchantPaymentsTest.shown(screen).get(0).amount);
        assertEquals("Monthly", MerchantPaymentsTest.shown(screen).get(0).recurrence.schedule.label);
    }


    @Test
    public void theDateOfADepositPaymentIsLockedAndItsPickerComesBackForABankPayment() throws Exception {
        final RalroVelCreatePayment form = SignedIn.launchStarted(payNow(MerchantPaymentsTest.merchantPayments(SignedIn.dashboard())));
        form.typeSpinner.setValue(PaymentType.RDC);
        SignedIn.settle();
        assertFalse(form.dateField.isEnabled());
        assertFalse(form.dateField.getLayout().isEndIconVisible());

        form.typeSpinner.setValue(PaymentType.ACH);
        SignedIn.settle();
        assertTrue(form.dateField.isEnabled());
        assertTrue(form.dateField.getLayout().isEndIconVisible());
    }


    @Test
    public void aDateRowWithoutAnIconTypeTakesADate() throws Exception {
        final RalroVelCreatePayment form = SignedIn.launchStarted(payNow(MerchantPaymentsTest.merchantPayments(SignedIn.dashboard())));
        final DateComponent row = new DateComponent();
        form.getSupportFragmentManager().beginTransaction()
                .add(form.rowContainer.getId(), row, "untyped_date").commitNow();
        final Date date = DateFormatter.parse("2027-01-15");

        row.setDate(date);
        assertEquals(DateFormatter.format(date), row.getEditText().getText().toString());
    }
}
