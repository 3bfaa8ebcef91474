/*
 * Runs an ACH batch payment from the business hub. The form opens a batch list, and the first
 * batch is confirmed with one entry's amount raised. The form is then given an account and a date,
 * reviewed and submitted. Each finished screen's result is handed back to the screen that started
 * it through back, innermost screen first, so the form ends up holding the edited batch. The test
 * ends by checking the request the fake server received, that the form closes, and that the hub's
 * history lists the batch first.
 */
package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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


/** An ACH batch payment from the hub: the batch chosen and an amount changed, its review, the server and the hub's history. */
@RunWith(RobolectricTestRunner.class)
public class BatchPaymentTest {

    /** Hands the finished screen's result to the screen that started it. */
    static void back(Activity caller, Activity finished) throws Exception {
        // Checking that the screen is finishing first ensures that the result handed over comes
        // from a screen that actually closed.
        assertTrue(finished.isFinishing());
        SignedIn.returnResult(finished, caller);
    }


    @Test
    public void aChangedBatchLeavesTheAccountAndShowsInTheHistory() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final FenbeRiaCreateBatchPayment form = StandardPaymentTest.create(dashboard, R.id.batch);

        form.batchField.getView().performClick();
        final FenbeRiaSelectBatch list = SignedIn.launchStarted(form);
        list.batchList.performItemClick(list.batchList.getAdapter().getView(0, null, list.batchList), 0, 0);
        final FenbeRiaConfirmBatch confirm = SignedIn.launchStarted(list);
        // The chosen batch holds two entries.
        assertEquals(2, confirm.batchAdapter.getCount());

        // Robin Castell's 1250.00 becomes 1300.00.
        confirm.batchAdapter.getView(0, null, confirm.configListView).performClick();
        SignedIn.settle();
        // Sets the amount directly on the edit dialog's entry field.
        confirm.editDialog.amountEntry.setAmount(new BigDecimal("1300.00"));
        confirm.editDialog.getDialog().findViewById(R.id.btn_save).performClick();
        SignedIn.settle();
        confirm.findViewById(R.id.grp_confirm_button).performClick();
        // The confirm screen's result goes to the list first, then the list's result goes to the
        // form; the reverse order would leave the form without the edited batch.
        back(list, confirm);
        back(form, list);

        form.accountSpinner.setValue(form.accountSpinner.getData().get(0));
        // The date field's first click listener is called directly, and pickDate then chooses a
        // date in the picker that it opens.
        form.dateField.clickListeners.get(0).onClick(form.dateField.getView());
        SignedIn.settle();
        SignedIn.pickDate(form);
        form.getDoneButton().performClick();
        final FenbeRiaSubmitBatchPayment review = SignedIn.launchStarted(form);
        review.findViewById(R.id.action_submit_button).performClick();
        SignedIn.settle();

        final JSONObject payment = StandardPaymentTest.sent(app, "45970.00");
        assertEquals("sbb-1", payment.getString("batchid"));
        // With the first entry at 1300.00, the 2280.00 total means the other entry stays at
        // 980.00.
        assertEquals("2280.00", payment.getString("amount"));
        // Once the review's result reaches the form, the form is expected to close itself.
        back(form, review);
        assertTrue(form.isFinishing());
        // The hub's history shows the batch name together with the edited total.
        StandardPaymentTest.listedFirst(dashboard, "Weekly payroll, 2280.00");
    }
}
