/*
 * Sends a tax payment from the business hub under Robolectric. fill picks the form's jurisdiction,
 * form type, offset account and period, enters the total and its parts, and sets the date through
 * the picker. The test first sees the form refuse parts that do not add up, then fixes one part
 * and submits. It passes each screen's result back to the hub by hand, to check the snackbar and
 * history. Finally it deletes the payment from its review and checks that the account balance
 * comes back.
 */
package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentCreateActivity;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentReviewActivity;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentSubmitActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fenberia.webbridge.PaymentsTabFragment;

/** A tax payment from the hub: the form (its total must equal its parts), its review, taxpayment_submit, the hub's history, review and delete. */
@RunWith(RobolectricTestRunner.class)
public class TaxPaymentTest {

    /** Fills the form for a 941 payment of the total, split in the three amounts given. */
    static void fill(TaxPaymentCreateActivity form, String total, String... parts) throws Exception {
        // Index 0 of each list is taken as the 941 form type the test expects.
        form.jurisdictionSpinner.setValue(form.jurisdictionSpinner.getData().get(0));
        SignedIn.settle();
        form.formTypeSpinner.setValue(form.formTypeSpinner.getData().get(0));
        SignedIn.settle();
        form.amountEntry.setValue(new BigDecimal(total));
        // Parts fill the sub-amount entries in order. More parts than entries throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < parts.length; i++) {
            form.subAmountEntries.get(i).setValue(new BigDecimal(parts[i]));
        }
        form.offsetAccountSpinner.setValue(form.offsetAccountSpinner.getData().get(0));
        // The fourth month and the fourth year in the lists give the tax period.
        form.periodMonthSpinner.setValue(form.periodMonthSpinner.getData().get(3));
        form.periodYearSpinner.setValue(form.periodYearSpinner.getData().get(3));
        SignedIn.settle();
        // Runs the date field's first click listener to open the picker, which pickDate then
        // answers.
        form.paymentDate.clickListeners.get(0).onClick(form.paymentDate.getView());
        SignedIn.settle();
        SignedIn.pickDate(form);
    }


    @Test
    public void aTaxPaymentsTotalMustEqualItsPartsItShowsFirstInTheHistoryAndIsDeleted() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final TaxPaymentCreateActivity form = StandardPaymentTest.create(dashboard, R.id.tax);
        assertEquals("Internal Revenue Service", form.jurisdictionSpinner.getData().get(0).getName());

        // 620.00 + 145.00 + 230.00 = 995.00, which is 5.00 short of the 1000.00 total.
        fill(form, "1000.00", "620.00", "145.00", "230.00");
        form.getDoneButton().performClick();
        assertEquals("sub-amounts must add to total", form.amountEntry.layout.getError().toString());
        // The refused form starts no screen.
        assertEquals(null, shadowOf(form).peekNextStartedActivity());

        // Raising the third part to 235.00 makes 620.00 + 145.00 + 235.00 = 1000.00.
        form.subAmountEntries.get(2).setValue(new BigDecimal("235.00"));
        form.getDoneButton().performClick();
        SignedIn.settle();
        final TaxPaymentSubmitActivity review = SignedIn.launchStarted(form);
        SignedIn.confirm(review);
        // The first account holds 47250.00 once the 1000.00 is taken, so it held 48250.00 before.
        assertEquals("47250.00", app.server.customer("blake").getJSONArray("accounts").getJSONObject(0).getString("balance"));

        // Hands the review's result to the form, which finishes with its own result.
        SignedIn.returnResult(review, form);
        final PaymentsTabFragment hub = BusinessHubTest.hub(dashboard);
        // The form's result reaches the hub with request code 0, which shows the snackbar and
        // reloads the history.
        hub.onActivityResult(0, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
        assertTrue(SignedIn.snackbar(dashboard).startsWith("Your 941 tax payment of 1000.00 is scheduled"));
        assertTrue(hub.historyAdapter.getText(hub.historyAdapter.items.get(0)).toString().startsWith("941 Employer's quarterly federal tax, 1000.00"));

        // Reviewed from the history, the payment is deleted and its amount goes back.
        hub.historyAdapter.onItemClick(hub.historyAdapter.items, 0);
        // Tapping the first history row starts the tax payment review from the dashboard.
        final TaxPaymentReviewActivity details = SignedIn.launchStarted(dashboard);
        SignedIn.confirm(details);
        SignedIn.confirmDialog(details, "confirm_delete_dialog");
        // 47250.00 + 1000.00 = 48250.00: the deleted payment's amount is back in the account.
        assertEquals("48250.00", app.server.customer("blake").getJSONArray("accounts").getJSONObject(0).getString("balance"));
        hub.onActivityResult(1, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        SignedIn.settle();
        // The history is back to the one entry it held before the payment was sent.
        assertEquals(1, hub.historyAdapter.getItemCount());
    }
}
