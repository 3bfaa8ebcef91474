package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.fenberia.batch.activity.FenbeRiaConfirmBatch;
import com.dortevik.app.fenberia.batch.activity.FenbeRiaCreateBatchPayment;
import com.dortevik.app.fenberia.batch.activity.FenbeRiaSelectBatch;
import com.dortevik.app.fenberia.batch.activity.FenbeRiaSubmitBatchPayment;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.DatePickerDialog;
import app.fenberia.webbridge.PaymentsTabFragment;

/** An ACH batch payment from the hub: the batch chosen and an amount changed, its review, the server and the hub's history. */
@RunWith(RobolectricTestRunner.class)
public class BatchPaymentTest {

    /** Hands the finished screen's result to the screen that started it. */
    static void back(Activity caller, Intent started, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        SignedIn.settle();
    }


    @Test
    public void aChangedBatchLeavesTheAccountAndShowsInTheHistory() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final FenbeRiaCreateBatchPayment form = StandardPaymentTest.create(dashboard, R.id.batch);

        form.batchField.getView().performClick();
        final Intent listIntent = shadowOf(form).peekNextStartedActivity();
        final FenbeRiaSelectBatch list = SignedIn.launchStarted(form);
        list.batchList.performItemClick(list.batchList.getAdapter().getView(0, null, list.batchList), 0, 0);
        final Intent confirmIntent = shadowOf(list).peekNextStartedActivity();
        final FenbeRiaConfirmBatch confirm = SignedIn.launchStarted(list);
        assertEquals(2, confirm.batchAdapter.getCount());

        // Robin Castell's 1250.00 becomes 1300.00.
        confirm.batchAdapter.getView(0, null, confirm.configListView).performClick();
        SignedIn.settle();
        confirm.editDialog.amountEntry.setAmount(new BigDecimal("1300.00"));
        confirm.editDialog.getDialog().findViewById(R.id.btn_save).performClick();
        SignedIn.settle();
        confirm.findViewById(R.id.grp_confirm_button).performClick();
        back(list, confirmIntent, confirm);
        back(form, listIntent, list);

        form.accountSpinner.setValue(form.accountSpinner.getData().get(0));
        form.dateField.clickListeners.get(0).onClick(form.dateField.getView());
        SignedIn.settle();
        ((android.app.DatePickerDialog) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        form.getDoneButton().performClick();
        final Intent reviewIntent = shadowOf(form).peekNextStartedActivity();
        final FenbeRiaSubmitBatchPayment review = SignedIn.launchStarted(form);
        review.findViewById(R.id.action_submit_button).performClick();
        SignedIn.settle();

        final JSONObject customer = app.server.customer("blake");
        assertEquals("45970.00", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        final JSONObject payment = customer.getJSONObject("smallBusiness").getJSONArray("payments").getJSONObject(1);
        assertEquals("sbb-1", payment.getString("batchid"));
        assertEquals("2280.00", payment.getString("amount"));
        back(form, reviewIntent, review);
        assertTrue(form.isFinishing());
        final PaymentsTabFragment hub = BusinessHubTest.hub(dashboard);
        hub.onResume();
        SignedIn.settle();
        assertEquals(2, hub.historyAdapter.getItemCount());
        assertTrue(hub.historyAdapter.getText(hub.historyAdapter.items.get(0)).toString().startsWith("Weekly payroll, 2280.00"));
    }
}
