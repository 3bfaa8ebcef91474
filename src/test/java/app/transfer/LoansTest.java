/*
 * Robolectric tests that move money between a deposit account and a loan through the create and
 * submit screens. They check the results against the customer's accounts on the server held by
 * SignedIn. openForm signs in, stores app, dashboard and loans, and returns the create form.
 * choose sets the two accounts and today's date, then waits for the form to work out the transfer
 * type. The confirm button is pressed by its text through AccountToAccountTest.click.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.loans.activity.LoansCreateActivity;
import com.dortevik.app.loans.activity.LoansSubmitActivity;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.service.strings.AppStrings;
import app.loans.LoansFragment;
import app.mobile.domain.entities.loans.LoanTransfer;

@RunWith(RobolectricTestRunner.class)
public class LoansTest {

    /**
     * Session from SignedIn.start; its server keeps the accounts the assertions read.
     */
    private SignedIn app;
    private FragmentActivity dashboard;
    /**
     * Fragment found by its TAG in openForm; its history adapter is read after onResume.
     */
    private LoansFragment loans;

    @Test
    public void aLoanPaymentMovesTheMoneyAndShowsInTheLoanHistory() throws Exception {
        final LoansCreateActivity form = openForm();
        // From account 0 to account 3, the loan, makes a payment.
        choose(form, 0, 3);
        form.amountField.setValue(new BigDecimal("150.00"));
        form.doneButton.performClick();
        SignedIn.settle();

        final Intent submitIntent = shadowOf(form).peekNextStartedActivity();
        final LoansSubmitActivity submit = SignedIn.launchStarted(form);
        AccountToAccountTest.click(submit.getWindow().getDecorView(), AppStrings.instance.getString(R.string.alias_global_usermsgbuttonconfirm_txt));
        SignedIn.settle();

        final JSONArray accounts = app.server.customer("jordan").getJSONArray("accounts");
        // The payment moves 150.00: 2450.18 - 150.00 = 2300.18 on checking, and the loan goes from
        // -8420.55 to -8270.55.
        assertEquals("2300.18", accounts.getJSONObject(0).getString("balance"));
        assertEquals("-8270.55", accounts.getJSONObject(3).getString("balance"));
        assertEquals("150.00", TransferTest.last(accounts.getJSONObject(3)).getString("amount"));

        assertTrue(submit.isFinishing());
        shadowOf(form).receiveResult(submitIntent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        assertTrue(form.isFinishing());
        // onResume is called directly so that the fragment loads its history again after the form
        // closes.
        loans.onResume();
        SignedIn.settle();
        // The new payment is the first item in the history.
        final LoanTransfer shown = (LoanTransfer) loans.historyAdapter.items.get(0);
        assertEquals(new BigDecimal("150.00"), shown.amount);
        assertEquals("Auto Loan", shown.toAccountName);
    }

    @Test
    public void anAdvanceFromTheLoansCreditReachesTheAccount() throws Exception {
        final LoansCreateActivity form = openForm();
        // From the loan to account 0 makes an advance drawn on the loan's credit.
        choose(form, 3, 0);
        form.amountField.setValue(new BigDecimal("200.00"));
        form.doneButton.performClick();
        SignedIn.settle();
        final LoansSubmitActivity submit = SignedIn.launchStarted(form);
        AccountToAccountTest.click(submit.getWindow().getDecorView(), AppStrings.instance.getString(R.string.alias_global_usermsgbuttonconfirm_txt));
        SignedIn.settle();

        final JSONArray accounts = app.server.customer("jordan").getJSONArray("accounts");
        // The account gains the 200.00 (2450.18 + 200.00 = 2650.18), the loan goes 200.00 further
        // below zero, and its available credit is left at 1300.00.
        assertEquals("2650.18", accounts.getJSONObject(0).getString("balance"));
        assertEquals("-8620.55", accounts.getJSONObject(3).getString("balance"));
        assertEquals("1300.00", accounts.getJSONObject(3).getString("available"));
        assertTrue(submit.isFinishing());
    }

    @Test
    public void anAdvanceFromALoanWithoutCreditAndAPaymentOfNothingAreStoppedWithTheirMessages() throws Exception {
        final LoansCreateActivity form = openForm();
        choose(form, 0, 3);
        // A zero amount is refused with the amount message on the currency field.
        form.amountField.setValue(BigDecimal.ZERO);
        form.doneButton.performClick();
        SignedIn.settle();
        assertEquals(AppStrings.instance.getString(R.string.alias_io_form_amount_error_message_txt),
                String.valueOf(((ui.form.widget.CurrencyWidget) form.amountField).getErrorView().getError()));

        // Emptying the loan's available credit on the server leaves an advance with no transfer
        // options.
        app.server.customer("jordan").getJSONArray("accounts").getJSONObject(3).put("available", "0.00");
        choose(form, 3, 0);
        form.doneButton.performClick();
        SignedIn.settle();
        // This refusal is shown in a snackbar rather than on a field, and no submit screen is
        // started.
        assertTrue(snackbars(form.getWindow().getDecorView()).contains(AppStrings.instance.getString(R.string.alias_loanstransfer_no_options_error_txt)));
        assertFalse(form.isFinishing());
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
    }

    /** @return the texts of the snackbars shown */
    private static String snackbars(View view) {
        // Recursion stops at a snackbar text view, and each text is followed by a newline so
        // callers can search the joined string with contains.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) view).getText() + "\n";
        }
        final StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(snackbars(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Signs in, opens the loans from the side menu and the create form from there. */
    private LoansCreateActivity openForm() throws Exception {
        app = SignedIn.start();
        dashboard = app.signIn();
        // tapEntry opens the loans from the side menu; the fragment is then looked up by its TAG.
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_loans);
        loans = (LoansFragment) dashboard.getSupportFragmentManager().findFragmentByTag(LoansFragment.TAG);
        dashboard.findViewById(R.id.loans_create_button).performClick();
        return SignedIn.launchStarted(dashboard);
    }

    /** Chooses the accounts and today's date, and waits for the transfer types they allow. */
    @SuppressWarnings("unchecked")
    private static void choose(LoansCreateActivity form, int from, int to) throws Exception {
        ((com.dortevik.widgets.calronex.spinner.SpinnerComponent<?>) form.fromAccountField).setSelectedPosition(from);
        // Settling between the two choices lets the destination list follow the chosen source.
        SignedIn.settle();
        ((com.dortevik.widgets.calronex.spinner.SpinnerComponent<?>) form.toAccountField).setSelectedPosition(to);
        form.sendDateField.setDate(new Date());
        // The date is also passed to the view model's dateSubject through b, alongside the field.
        form.viewModel.dateSubject.b(new Date());
        // Waits at least 5 rounds of 100 ms, then stops as soon as transferType is set, for at
        // most 30 rounds (about 3 seconds). If the type never arrives, the loop ends without
        // failing.
        for (int i = 0; i < 30 && (i < 5 || form.viewModel.getFormData().transferType == null); i++) {
            Thread.sleep(100);
            SignedIn.settle();
        }
    }
}
