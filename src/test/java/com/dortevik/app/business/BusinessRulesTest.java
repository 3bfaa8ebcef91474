/*
 * Checks the business payment rules under Robolectric. The first test edits the loaded bank data
 * before the server starts, so that each payment type the hub offers hits a refusal. The second
 * test submits the standard payment form empty, then over the limit, then without a memo, and
 * reads each field's error. error searches a view tree for the message shown under a text input.
 */
package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayment;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fenberia.paymentdialog.CreatePaymentDialog;
import app.fenberia.webbridge.PaymentsTabFragment;
import bank.BankServer;

/** The rules the business payments rest on: why a payment cannot start, and the payment form's checks. */
@RunWith(RobolectricTestRunner.class)
public class BusinessRulesTest {

    @Test
    public void theHubSaysWhyAPaymentCannotStart() throws Exception {
        final JSONObject bank = BankServer.load();
        // Takes the small business part of the sixth customer in the loaded data and edits it in
        // place, before any server is built on it.
        final JSONObject business = bank.getJSONArray("customers").getJSONObject(5).getJSONObject("smallBusiness");
        // Not eligible, no payees, and only the second of the originator IDs. Each payment type
        // below then hits its own refusal.
        business.put("eligible", false).put("payees", new JSONArray())
                .put("originatorIds", new JSONArray().put(business.getJSONArray("originatorIds").get(1)));
        final SignedIn app = SignedIn.start(new BankServer(bank));
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final PaymentsTabFragment hub = BusinessHubTest.hub(dashboard);

        // Each type tried is refused with its own snackbar text, and no form opens.
        hub.onPaymentTypeSelected(CreatePaymentDialog.PaymentType.STANDARD);
        assertEquals("Billpay errornopayees", SignedIn.snackbar(dashboard));
        hub.onPaymentTypeSelected(CreatePaymentDialog.PaymentType.BATCH);
        assertEquals("Required ach", SignedIn.snackbar(dashboard));
        hub.onPaymentTypeSelected(CreatePaymentDialog.PaymentType.TAX);
        assertEquals("Required tax", SignedIn.snackbar(dashboard));
        hub.primaryButton.performClick();
        assertEquals("Fenberia errorusereligibility", SignedIn.snackbar(dashboard));
    }


    @Test
    public void thePaymentFormChecksItsFields() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        // create opens the standard payment form through the hub's create button and the payment
        // type dialog.
        final FenbeRiaCreatePayment form = StandardPaymentTest.create(dashboard, R.id.standard);

        // On an empty form, both the method and the amount report an error.
        form.doneButton.performClick();
        assertEquals("Required method", form.methodSpinner.errorView.getText().toString());
        assertEquals("Amount error message", form.amountWidget.layout.getError().toString());

        // The amount is one cent over the limit; StandardPaymentTest shows that exactly 25000.00
        // is accepted.
        StandardPaymentTest.fill(form, "25000.01");
        form.doneButton.performClick();
        assertEquals("Above limit", form.amountWidget.layout.getError().toString());

        // Moves to the method list's second entry, keeping the other values that fill set.
        form.methodSpinner.setValue(form.methodSpinner.getData().get(1));
        SignedIn.settle();
        // Clears the memo that fill set, so the next error comes from the memo alone.
        form.memoField.setText("");
        form.doneButton.performClick();
        assertEquals("Field error message", error(form.memoField.getView()));
    }


    /** @return the error shown by the first text input layout in the view */
    static String error(View view) {
        // String.valueOf turns a missing error into the text "null". The first layout found
        // therefore always ends the search.
        if (view instanceof TextInputLayout) {
            return String.valueOf(((TextInputLayout) view).getError());
        }
        // The loop runs only for a ViewGroup, and walks its children depth first in order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final String error = error(((ViewGroup) view).getChildAt(i));
            if (error != null) {
                return error;
            }
        }
        // Returns null only when the subtree holds no TextInputLayout.
        return null;
    }
}
