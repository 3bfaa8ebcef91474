package com.dortevik.app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateAch;
import com.dortevik.app.ralrovel.activity.RalroVelCreatePayment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateRdc;
import com.dortevik.app.ralrovel.activity.RalroVelCreateUserInfo;
import com.dortevik.app.ralrovel.activity.RalroVelSubmitPayment;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.data.model.payment.PaymentType;
import app.core.model.address.Address2;
import app.ralrovel.dashboard.RalroVelFragment;
import lib.mobile.model.data.moxpay.AccountType;
import lib.mobile.model.data.moxpay.Merchant;

@RunWith(RobolectricTestRunner.class)
public class MerchantWithoutSignInTest {

    @Test
    public void theSpringboardPaysAMerchantWithoutSignInAndOffersTheRegistration() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity springboard = Robolectric.buildActivity(SpringboardActivity.class, SpringboardActivity.createIntent()).setup().get();
        springboard.findViewById(R.id.btn_ralrovel_new_payment).performClick();
        SignedIn.settle();
        final Activity selectMerchant = SignedIn.launchStarted(springboard);
        final RalroVelMerchantFragment list = (RalroVelMerchantFragment) ((FragmentActivity) selectMerchant)
                .getSupportFragmentManager().findFragmentById(R.id.merchant_list);
        assertEquals("Dortevik Community Clinic", ((Merchant) list.merchantAdapter.items.get(0)).name);

        list.merchantAdapter.clickListener.onItemClick(list.merchantAdapter.items, 0);
        SignedIn.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        final RalroVelCreateUserInfo userInfo = SignedIn.launchStarted(selectMerchant);
        userInfo.firstNameField.setValue("Sam");
        userInfo.lastNameField.setValue("Okafor");
        userInfo.emailField.setValue("sam@example.com");
        userInfo.phoneField.setValue("5553330404");
        final Address2 address = new Address2();
        address.street = "3 Pier Road";
        address.city = "Dortevik";
        address.state = "WA";
        address.zip = "98101";
        userInfo.addressField.setValue(address);
        userInfo.getDoneButton().performClick();
        SignedIn.settle();
        final RalroVelCreatePayment form = SignedIn.launchStarted(userInfo);
        NewMerchantPaymentTest.fillPayment(form, "40.00");
        form.getDoneButton().performClick();
        SignedIn.settle();
        final RalroVelCreateAch ach = SignedIn.launchStarted(form);
        NewMerchantPaymentTest.fillAch(ach, "Sam Okafor", "77001234", "77001234", "021000021", AccountType.CHECKING);
        final RalroVelSubmitPayment submit = SignedIn.launchStarted(ach);
        SignedIn.confirm(submit);

        final JSONArray payments = app.server.bank.getJSONObject("merchantServices").getJSONArray("payments");
        assertEquals(1, payments.length());
        assertEquals("Okafor", payments.getJSONObject(0).getJSONObject("payer").getString("lastName"));
        final AlertDialog register = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(register.isShowing());
        register.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SignedIn.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        assertEquals(payments.getJSONObject(0).getString("id"), shadowOf(submit).getResultIntent().getStringExtra("paymentid"));
    }


    @Test
    public void aRemoteDepositPaymentSendsItsCheckAndBillImages() throws Exception {
        final SignedIn app = SignedIn.start();
        final RalroVelFragment screen = MerchantPaymentsTest.merchantPayments(app.signIn());
        final RalroVelCreatePayment form = SignedIn.launchStarted(NewMerchantPaymentTest.payNow(screen));
        NewMerchantPaymentTest.fillPayment(form, "30.00");
        form.typeSpinner.setValue(PaymentType.RDC);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.getDoneButton().performClick();
        SignedIn.settle();

        final RalroVelCreateRdc rdc = SignedIn.launchStarted(form);
        rdc.getDoneButton().performClick();
        SignedIn.settle();
        assertEquals(null, shadowOf(rdc).peekNextStartedActivity());
        for (String image : new String[] {"check.jpg", "bill.jpg"}) {
            SignedIn.click((image.startsWith("check") ? rdc.checkImage : rdc.billImage).getView());
            final Intent camera = shadowOf(rdc).getNextStartedActivity();
            shadowOf(rdc).receiveResult(camera, 1, new Intent().putExtra("IMAGE_FILE_NAME", image));
        }
        SignedIn.submit(rdc, rdc.getDoneButton());

        final JSONArray payments = app.server.customer("jordan").getJSONObject("merchantServices").getJSONArray("payments");
        final JSONObject sent = payments.getJSONObject(payments.length() - 1);
        assertEquals("RDC", sent.getString("type"));
        assertEquals("check.jpg", sent.getString("checkImage"));
        assertEquals("bill.jpg", sent.getString("billImage"));
        assertEquals(new BigDecimal("30.00"), new BigDecimal(sent.getString("amount")));
    }
}
