/*
 * Tests the checks the P2P forms make before going further: mismatched account numbers in both the
 * NorvoZo and customer to customer payee forms, a zero amount, an amount above the balance, and
 * the case where no account is eligible. Each case asserts that no next activity was started and
 * that the decor view holds the matching error string from AppStrings.
 */
package app.p2p;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayee;
import com.dortevik.app.norvozo.activity.NorvoZoCreatePayee;
import com.dortevik.app.norvozo.activity.NorvoZoCreatePayment;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.service.strings.AppStrings;
import app.norvozo.history.NorvoZoHistoryFragment;

/** The rules the P2P forms rest on: matching account numbers, the amount's bounds, eligible accounts. */
@RunWith(RobolectricTestRunner.class)
public class P2pRulesTest {

    static NorvoZoHistoryFragment internalP2p() throws Exception {
        // Signs in and opens the NorvoZo history screen, returning that fragment; its activity is
        // the dashboard.
        return NorvoZoTest.open(SignedIn.dashboard());
    }


    @Test
    public void mismatchedAccountNumbersKeepThePayeeForm() throws Exception {
        final NorvoZoHistoryFragment norvoZo = internalP2p();
        final Activity dashboard = norvoZo.getActivity();
        norvoZo.primaryButton.performClick();
        final NorvoZoCreatePayee form = SignedIn.launchStarted(dashboard);
        // "100300845" differs from the account number "100300844" that addPayee enters.
        NorvoZoTest.addPayee(form, "100300845");
        // No started activity means the form stayed open instead of moving on to the submit
        // screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNotNull(SignedIn.withText(form.getWindow().getDecorView(),
                AppStrings.instance.getString(R.string.alias_internal_person_to_person_error_account_numbers_must_match_txt)));

        // The same dashboard is reused to open the customer to customer screen and its payee form.
        C2cTest.c2c(C2cTest.open(dashboard)).primaryButton.performClick();
        final CustomerToCustomerCreatePayee c2cForm = SignedIn.launchStarted(dashboard);
        // "100300636" differs from the account number "100300633" that this addPayee enters.
        C2cTest.addPayee(c2cForm, "100300636");
        assertNull(shadowOf(c2cForm).getNextStartedActivity());
        assertNotNull(SignedIn.withText(c2cForm.getWindow().getDecorView(),
                AppStrings.instance.getString(R.string.alias_c2c_error_account_numbers_must_match_txt)));
    }


    @Test
    public void anAmountOfZeroOrAboveTheBalanceIsRefused() throws Exception {
        final NorvoZoHistoryFragment norvoZo = internalP2p();
        norvoZo.secondaryButton.performClick();
        final NorvoZoCreatePayment form = SignedIn.launchStarted(norvoZo.getActivity());
        form.payeeSpinner.setValue(form.payeeSpinner.getData().get(1));
        // A payee is chosen so that only the zero amount can fail the form.
        form.amountComponent.setAmount(BigDecimal.ZERO);
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNotNull(SignedIn.withText(form.getWindow().getDecorView(), AppStrings.instance.getString(R.string.alias_io_form_amount_error_message_txt)));

        // The balance is held against a payment made on a weekday.
        final Calendar monday = Calendar.getInstance();
        // Moving seven days ahead and then setting the day to Monday lands on a Monday that is
        // still in the future, whichever day the week starts on in the locale.
        monday.add(Calendar.DAY_OF_MONTH, 7);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        form.dateComponent.setDate(monday.getTime());
        // 2450.19 is one cent more than the 2450.18 balance the other tests start from, so it is
        // the smallest amount over the balance.
        form.amountComponent.setAmount(new BigDecimal("2450.19"));
        SignedIn.settle();
        form.doneButton.performClick();
        SignedIn.settle();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNotNull(SignedIn.withText(form.getWindow().getDecorView(), AppStrings.instance.getString(R.string.alias_internal_person_to_person_insufficent_funds_txt)));
    }


    @Test
    public void withoutAnEligibleAccountNoPaymentFormOpens() throws Exception {
        final NorvoZoHistoryFragment norvoZo = internalP2p();
        // Emptying the shared config's account items leaves the payment button with no account to
        // offer.
        App.instance.getConfig().accountItems.clear();
        norvoZo.secondaryButton.performClick();
        SignedIn.settle();
        // The payment form never starts; the error appears on the dashboard instead.
        assertNull(shadowOf(norvoZo.getActivity()).getNextStartedActivity());
        assertNotNull(SignedIn.withText(norvoZo.getActivity().getWindow().getDecorView(),
                AppStrings.instance.getString(R.string.alias_internal_person_to_person_erroraccounteligibility_txt)));
    }
}
