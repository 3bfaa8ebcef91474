package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayment;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaSubmitPayment;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fenberia.webbridge.PaymentsTabFragment;

/** A standard ACH payment from the hub, through the form and its review, to the server and the hub's history. */
@RunWith(RobolectricTestRunner.class)
public class StandardPaymentTest {

    /** Opens the hub, taps create and the payment type's button; returns the screen started. */
    static <T extends Activity> T create(Activity dashboard, int type) throws Exception {
        BusinessHubTest.hub(dashboard).secondaryButton.performClick();
        SignedIn.settle();
        ((DialogFragment) ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentByTag("select_payment_type_dialog"))
                .getDialog().findViewById(type).performClick();
        SignedIn.settle();
        return SignedIn.launchStarted(dashboard);
    }


    /** Fills the form: the first payee by ACH credit from the first account, the amount, the date picker's day. */
    static void fill(FenbeRiaCreatePayment form, String amount) throws Exception {
        form.payeeSpinner.setValue(form.payeeSpinner.getData().get(1));
        SignedIn.settle();
        form.methodSpinner.setValue(form.methodSpinner.getData().get(0));
        SignedIn.settle();
        form.typeSpinner.setValue(form.typeSpinner.getData().get(1));
        SignedIn.settle();
        form.accountSpinner.setValue(form.accountSpinner.getData().get(0));
        SignedIn.settle();
        form.amountWidget.setValue(new BigDecimal(amount));
        form.memoField.setText("December flour");
        SignedIn.settle();
        form.dateComponent.clickListeners.get(0).onClick(form.dateComponent.getView());
        SignedIn.settle();
        SignedIn.pickDate(form);
    }


    /** @return the business customer's payment sent after the data file's one; the account's balance is the one given */
    static JSONObject sent(SignedIn app, String balance) throws Exception {
        final JSONObject customer = app.server.customer("blake");
        assertEquals(balance, customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        return customer.getJSONObject("smallBusiness").getJSONArray("payments").getJSONObject(1);
    }


    /** The hub shown again lists the payment sent first in its history, which begins with the text. */
    static void listedFirst(Activity dashboard, String text) throws Exception {
        final PaymentsTabFragment hub = BusinessHubTest.hub(dashboard);
        hub.onResume();
        SignedIn.settle();
        assertEquals(2, hub.historyAdapter.getItemCount());
        assertTrue(hub.historyAdapter.getText(hub.historyAdapter.items.get(0)).toString().startsWith(text));
    }


    @Test
    public void anAchPaymentLeavesTheAccountAndShowsInTheHistory() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final FenbeRiaCreatePayment form = create(dashboard, R.id.standard);
        fill(form, "1500.00");
        form.doneButton.performClick();
        SignedIn.settle();
        final FenbeRiaSubmitPayment review = SignedIn.launchStarted(form);
        review.submitButton.performClick();
        SignedIn.settle();

        final JSONObject payment = sent(app, "46750.00");
        assertEquals("Northwind Flour Mill", payment.getString("payeename"));
        assertEquals("1840021377", payment.getString("originatingid"));
        BatchPaymentTest.back(form, review);
        assertTrue(form.isFinishing());
        listedFirst(dashboard, "Northwind Flour Mill, 1500.00");
    }


    @Test
    public void anAchPaymentOfExactlyTheLimitIsSent() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final FenbeRiaCreatePayment form = create(dashboard, R.id.standard);
        fill(form, "25000.00"); // the ACH credit limit of the data file
        form.doneButton.performClick();
        SignedIn.settle();
        final FenbeRiaSubmitPayment review = SignedIn.launchStarted(form);
        review.submitButton.performClick();
        SignedIn.settle();

        assertEquals(new BigDecimal("25000.00"), new BigDecimal(sent(app, "23250.00").getString("amount")));
    }
}
