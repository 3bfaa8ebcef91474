/*
 * Full bill pay tests: recurring series, cancelling, the delivered-by date mode, the memo field,
 * end options and adding a payee on the bank's page. Each test builds a BankServer, sometimes
 * changes its JSON before opening, and then opens full bill pay through BasicBillPayTest.open,
 * which stores the dashboard that launch and back rely on. Results are checked in the server's
 * payments JSON and in the form's widgets.
 */
package app.billpay;

import static app.billpay.BasicBillPayTest.back;
import static app.billpay.BasicBillPayTest.billPay;
import static app.billpay.BasicBillPayTest.button;
import static app.billpay.BasicBillPayTest.find;
import static app.billpay.BasicBillPayTest.last;
import static app.billpay.BasicBillPayTest.launch;
import static app.billpay.BasicBillPayTest.schedule;
import static app.billpay.BasicBillPayTest.shows;
import static com.dortevik.SignedIn.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.raltevia.activity.RalteViaCreatePayment;
import com.dortevik.app.raltevia.activity.RalteViaReviewPayment;
import com.dortevik.widgets.calronex.number.NumberComponent;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billpay.full.RalteViaFragment;
import app.core.model.billpay.Payment;
import app.core.model.entities.payees.Payee;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.mobile.util.format.DateFormatter;
import bank.BankServer;

/** Full bill pay, from the dashboard's menu entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class FullBillPayTest {

    @Test
    public void aMonthlySeriesIsPaidAndItsNextPaymentCancelled() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final RalteViaFragment billPay = (RalteViaFragment) BasicBillPayTest.open(server, R.id.btn_full_billpay, RalteViaFragment.TAG);
        // The loaded data starts with two payees and one past payment.
        assertEquals(2, billPay.payeesAdapter.getItemCount());
        assertEquals(1, billPay.historyAdapter.getItemCount());
        final Activity dashboard = billPay.getActivity();

        // Two monthly payments of 30.00 from today, the send date picked from the payee's calendar.
        billPay.primaryButton.performClick();
        // launch pauses the dashboard; back, after submitting, resumes it.
        final RalteViaCreatePayment create = launch();
        create.accountSpinner.setValue(find(create.accountSpinner.adapter.items, "100200301"));
        create.payeeSpinner.setValue(find(create.payeeSpinner.adapter.items, "p2"));
        create.amountWidget.setValue(new BigDecimal("30.00"));
        final Payee payee = (Payee) create.payeeSpinner.getValue();
        // Option 1 of the payee's frequencies, ending after a count of 2 payments.
        create.recurrence.setValue(new Recurrence(payee.getFrequencyOptions().get(1), new RecurrenceEnd(RecurrenceEnd.EndType.COUNT, 2)));
        create.startDate.getEditText().performClick();
        SignedIn.settle();
        SignedIn.pickDate(create);
        back(SignedIn.submit(create, create.getDoneButton()), create);

        // The first payment is sent today: 2450.18 minus 30.00 gives 2420.18.
        assertEquals("2420.18", account(server, "100200301").getString("balance"));
        final JSONObject next = last(billPay(server).getJSONArray("payments"));
        // The second payment is stored one month after today.
        assertEquals(LocalDate.now().plusMonths(1).toString(), next.getString("send_on_date"));
        // The history holds the old payment, today's payment and the next one.
        assertEquals(3, billPay.historyAdapter.getItemCount());

        // The next payment is cancelled from its details.
        billPay.historyAdapter.clickListener.onItemClick(billPay.historyAdapter.items, 2);
        // Row 2 is the next payment; its review screen's footer button cancels it.
        final RalteViaReviewPayment review = launch();
        button(review).performClick();
        SignedIn.settle();
        back(review);

        assertEquals("CANCELED", next.getString("status"));
        assertTrue(shows(dashboard, "The payment to Northside Telecom was cancelled."));
    }


    @Test
    public void aCountTooLargeForANumberLeavesTheSeriesWithoutAnEnd() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final RalteViaCreatePayment create = newPayment(server);
        create.payeeSpinner.setValue(find(create.payeeSpinner.adapter.items, "p2"));
        final Payee payee = (Payee) create.payeeSpinner.getValue();
        create.recurrence.setValue(new Recurrence(payee.getFrequencyOptions().get(1), new RecurrenceEnd(RecurrenceEnd.EndType.COUNT, 2)));
        SignedIn.settle();

        ((NumberComponent) create.recurrence.getChildFragmentManager().findFragmentById(R.id.number_entry)).editText.setText("99999999999");

        // The test expects an eleven-digit count to leave the series with no end value.
        assertNull(create.recurrence.getValue().end.value);
    }


    @Test
    public void cancellingTheNextPaymentOfASeriesCancelsTheSeries() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // Adds two scheduled copies, bp2 and bp3, four days and one month plus four days ahead,
        // both in series s2.
        for (int month = 0; month < 2; month++) {
            // At month 1 the copy is taken from bp2, which already has its series fields.
            schedule(server, "bp" + (month + 2), LocalDate.now().plusDays(4).plusMonths(month))
                    .put("recurring", true).put("series_id", "s2").put("frequency", "MONTHLY");
        }
        // The server is changed before open, so the history loads with the series.
        final RalteViaFragment billPay = (RalteViaFragment) BasicBillPayTest.open(server, R.id.btn_full_billpay, RalteViaFragment.TAG);

        PayeeBillPayTest.menu(billPay, billPay.historyAdapter.menuListener, billPay.historyAdapter.items,
                PayeeBillPayTest.row(billPay.historyAdapter.items, "bp2"), R.string.alias_history_item_action_cancel_payment_txt);
        // Confirming the dialog with this tag cancels the whole series, not only bp2.
        SignedIn.confirmDialog(billPay.getActivity(), "dialog_delete_next");

        // Index 1 is bp2, after the one payment that was already there; the last is bp3.
        assertEquals("CANCELED", billPay(server).getJSONArray("payments").getJSONObject(1).getString("status"));
        assertEquals("CANCELED", last(billPay(server).getJSONArray("payments")).getString("status"));
    }


    @Test
    public void inTheDeliveredByModeAPickedDateGetsItsDeliveryFromTheService() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // Switches the customer's bill pay to the delivered-by model.
        server.customer("jordan").getJSONObject("billpay").put("useDeliverByDateModel", true);
        final RalteViaFragment billPay = (RalteViaFragment) BasicBillPayTest.open(server, R.id.btn_full_billpay, RalteViaFragment.TAG);

        billPay.primaryButton.performClick();
        final RalteViaCreatePayment create = SignedIn.launchStarted(billPay.getActivity());
        create.payeeSpinner.setValue(find(create.payeeSpinner.adapter.items, "p2"));
        create.startDate.getEditText().performClick();
        SignedIn.settle();
        SignedIn.pickDate(create);

        // The picked date's delivery option comes back from the service as ELECTRONIC.
        assertEquals("ELECTRONIC", create.deliveryOptionWidget.getValue().id);
    }


    @Test
    public void inTheDeliveredByModeAPaymentsDeliveryIsDatedByItsDeliverByDate() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        server.customer("jordan").getJSONObject("billpay").put("useDeliverByDateModel", true);
        // The first payment gets a fixed send date, so its delivery date can be checked.
        billPay(server).getJSONArray("payments").getJSONObject(0).put("send_on_date", "2026-12-07");
        BasicBillPayTest.open(server, R.id.btn_full_billpay, RalteViaFragment.TAG);

        final Payment payment = App.instance.getConfig().billPay.info.payments.get(0);
        // The delivery date is three days after the send date that was set.
        assertEquals(DateFormatter.parse("2026-12-10"), payment.deliveryOption.date);
    }


    @Test
    public void theMemoOfANewPaymentTakesInput() throws Exception {
        final RalteViaCreatePayment create = newPayment(new BankServer(BankServer.load()));

        // The memo's edit text is enabled on a new payment.
        assertTrue(create.memoField.getTextField().getEditText().isEnabled());
    }


    @Test
    public void aPayeesSeriesEndsAsTheBillPayDataOffers() throws Exception {
        // The server offers one end condition, so the form's end types reduce to a single one.
        final RalteViaCreatePayment create = newPayment(BasicBillPayTest.endingOnly("AfterNInstances"));
        create.payeeSpinner.setValue(find(create.payeeSpinner.adapter.items, "p2"));
        SignedIn.settle();

        assertEquals(java.util.List.of(RecurrenceEnd.EndType.COUNT), create.recurrence.terminationType.getData());
    }


    @Test
    public void aPayeeIsAddedOnTheBanksPayeePage() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final RalteViaFragment billPay = (RalteViaFragment) BasicBillPayTest.open(server, R.id.btn_full_billpay, RalteViaFragment.TAG);

        billPay.secondaryButton.performClick();
        SignedIn.settle();
        BasicBillPayTest.addOnPage("Harbor Gas");

        assertEquals("Harbor Gas", last(billPay(server).getJSONArray("payees")).getString("name"));
    }


    /** Opens bill pay and its new-payment form. */
    private static RalteViaCreatePayment newPayment(BankServer server) throws Exception {
        // Used for tests that only need the form; launch pauses the dashboard and leaves it
        // paused.
        final RalteViaFragment billPay = (RalteViaFragment) BasicBillPayTest.open(server, R.id.btn_full_billpay, RalteViaFragment.TAG);
        billPay.primaryButton.performClick();
        return launch();
    }
}
