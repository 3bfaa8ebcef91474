/*
 * Checks the merchant payment forms' refusals under Robolectric. payment builds the incomplete
 * payment that the forms receive as an intent extra. achForm builds the bank account form on that
 * payment and fills it. Each test builds its form directly with Robolectric rather than through
 * the dashboard, taps Next or Done, and checks that no next screen starts or that the submit
 * screen stays open. It also checks the error text taken from the app's strings.
 */
package com.dortevik.app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateAch;
import com.dortevik.app.ralrovel.activity.RalroVelCreateCreditCard;
import com.dortevik.app.ralrovel.activity.RalroVelCreatePayment;
import com.dortevik.app.ralrovel.activity.RalroVelSubmitPayment;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.data.model.payment.PaymentType;
import app.core.domain.model.moxpay.Payment;
import app.core.service.strings.AppStrings;
import lib.mobile.model.data.moxpay.AccountType;
import lib.mobile.model.data.moxpay.Merchant;
import ui.form.widget.FormField;

@RunWith(RobolectricTestRunner.class)
public class MerchantPaymentRulesTest {

    /** A payment of the type to the data file's first merchant, as the payment form hands it on. */
    static Payment.Builder payment(PaymentType type) {
        // Only the merchant, type, amount and date are set; the forms fill in the rest.
        final Payment.Builder payment = new Payment.Builder();
        payment.merchant = new Merchant();
        payment.merchant.id = "m-101";
        payment.merchant.name = "Lakeside Dental";
        payment.type = type;
        payment.amount = new BigDecimal("30.00");
        // Dated now, when the builder is made.
        payment.date = new Date();
        return payment;
    }


    /** Signs in and opens the bank account form of an ACH payment; fills it with the numbers and taps Next. */
    static RalroVelCreateAch achForm(String account, String confirm, String routing) throws Exception {
        // Signs in first, so the forms have a signed-in session and configuration to work with.
        SignedIn.dashboard();
        final Payment.Builder payment = payment(PaymentType.ACH);
        // The intent carries the merchant and the incomplete payment, as the payment form hands
        // them on. setup() then runs the screen's create, start and resume.
        final RalroVelCreateAch ach = Robolectric.buildActivity(RalroVelCreateAch.class, new Intent()
                .putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, payment.merchant)
                .putExtra(RalroVelCreatePayment.EXTRA_INCOMPLETE_PAYMENT, payment)).setup().get();
        SignedIn.settle();
        // Fills the holder name, the two account numbers, the routing number and a savings
        // account, then taps Next.
        NewMerchantPaymentTest.fillAch(ach, "Jordan Avery", account, confirm, routing, AccountType.SAVINGS);
        return ach;
    }


    @Test
    public void anEightDigitRoutingNumberIsRefusedWithoutALookup() throws Exception {
        // Eight digits are one short of the nine that the next test's routing number has.
        final RalroVelCreateAch ach = achForm("100200302", "100200302", "12345678");

        assertNull(shadowOf(ach).getNextStartedActivity());
        assertEquals(AppStrings.instance.getString(R.string.alias_ralrovel_makepaymentroutingerrormessage_txt),
                String.valueOf(ach.routingField.getTextField().getError()));
        // No bank name stored in the configuration shows that no routing lookup ran.
        assertNull(App.instance.getConfig().ralroVel.paymentData.bankName);
    }


    @Test
    public void mismatchedAccountNumbersAreRefused() throws Exception {
        // The confirmation swaps the last two digits of the account number.
        final RalroVelCreateAch ach = achForm("100200302", "100200320", "123456780");

        assertNull(shadowOf(ach).getNextStartedActivity());
        // The mismatch is shown on the form field added under the tag "confirm", not on the
        // account field.
        assertEquals(AppStrings.instance.getString(R.string.alias_c2c_error_account_numbers_must_match_txt),
                String.valueOf(((FormField) ach.getSupportFragmentManager().findFragmentByTag("confirm")).getTextField().getError()));
    }


    @Test
    public void aCardTheBankTurnsDownShowsTheCardErrorAndKeepsTheScreen() throws Exception {
        SignedIn.dashboard();
        final Payment.Builder payment = payment(PaymentType.CC);
        final RalroVelCreateCreditCard card = Robolectric.buildActivity(RalroVelCreateCreditCard.class, new Intent()
                .putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, payment.merchant)
                .putExtra(RalroVelCreatePayment.EXTRA_INCOMPLETE_PAYMENT, payment)).setup().get();
        SignedIn.settle();
        card.holderField.setValue("Jordan Avery");
        // A card number the test server turns down.
        card.numberField.setValue("4000000000000002");
        card.expirationField.setValue("0929");
        card.securityCodeField.setValue("123");
        // Taps Done and returns the submit screen that tap started.
        final RalroVelSubmitPayment submit = SignedIn.submit(card, card.getDoneButton());

        // The bank's refusal is shown in the dialog fragment tagged "errorDialogFragment"; its
        // message travels in the fragment's arguments.
        final DialogFragment error = (DialogFragment) submit.getSupportFragmentManager().findFragmentByTag("errorDialogFragment");
        assertEquals(AppStrings.instance.getString(R.string.alias_ralrovel_dialog_carderror_txt),
                error.getArguments().getString("com.dortevik.extra.ERROR_MESSAGE"));
        // The screen sets result code 600 but does not finish, so the customer can fix the card.
        assertEquals(600, shadowOf(submit).getResultCode());
        assertFalse(submit.isFinishing());
    }
}
