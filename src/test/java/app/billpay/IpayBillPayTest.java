/*
 * Drives the iPay bill pay screen end to end in Robolectric against an in-process bank server
 * built from its loaded data. Each test signs in through the dashboard's menu entry, acts on the
 * fragment's adapters and on the activities they start, and then checks the server's JSON, the
 * account balances and the dashboard's messages. Activities started by a click are built with
 * launch() and closed with back(). SignedIn.settle() runs between steps so queued work finishes
 * before the next assertion.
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
import static app.billpay.PayeeBillPayTest.row;
import static com.dortevik.SignedIn.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.billpayipay.activity.BillPayIpayCreatePayment;
import com.dortevik.app.billpayipay.activity.BillPayIpayReviewPayment;
import com.dortevik.app.billpayipay.activity.BillPayIpaySubmitPayment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bank.BankServer;
import billpay.ipay.BillPayIpayFragment;

/** iPay bill pay, from the dashboard's menu entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class IpayBillPayTest {

    /**
     * Pays payee p2 75.50 from checking 100200301 for today. The expected 2374.68 is exactly 75.50
     * below the 2450.18 that the cancel test finds in the same account, and the payment list grows
     * from one row to two.
     */
    @Test
    public void aBillPaidTodayLeavesTheBalanceAndShowsInTheHistory() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayIpayFragment billPay = open(server);
        assertEquals(2, billPay.payeeAdapter.getItemCount());
        assertEquals(1, billPay.paymentAdapter.getItemCount());

        final Activity dashboard = billPay.getActivity();
        // The secondary button starts the create payment activity, which launch() then builds.
        billPay.secondaryButton.performClick();
        final BillPayIpayCreatePayment create = launch();
        fill(create, "p2", "75.50");
        // submit presses Done and hands back the next screen; back closes it and then the form, so
        // the dashboard can show the confirmation message.
        back(SignedIn.submit(create, create.getDoneButton()), create);

        assertEquals("2374.68", account(server, "100200301").getString("balance"));
        assertEquals(2, billPay.paymentAdapter.getItemCount());
        assertTrue(shows(dashboard, "Payment sent. Confirmation Cbp100."));
    }


    /**
     * Adds a payment bp2 scheduled four days ahead, opens it from its row and presses the one
     * button on its review screen. The server's last payment must become CANCELED while 100200301
     * stays at 2450.18.
     */
    @Test
    public void aScheduledPaymentIsCancelledFromItsDetails() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        schedule(server, "bp2", LocalDate.now().plusDays(4));
        final BillPayIpayFragment billPay = open(server);

        final Activity dashboard = billPay.getActivity();
        // The tap goes through the adapter's listener with the row index looked up by id, so the
        // list never has to be laid out.
        billPay.paymentAdapter.clickListener.onItem(billPay.paymentAdapter.items, row(billPay.paymentAdapter.items, "bp2"));
        SignedIn.settle();
        final BillPayIpayReviewPayment review = launch();
        button(review).performClick();
        SignedIn.settle();
        back(review);

        assertEquals("CANCELED", last(billPay(server).getJSONArray("payments")).getString("status"));
        assertEquals("2450.18", account(server, "100200301").getString("balance"));
        assertTrue(shows(dashboard, "The payment to City Water was cancelled."));
    }


    /**
     * Two stub endpoints record every update or submit call they receive. Only the update for bp2
     * with nextonly false may arrive, which shows that the resubmission changed the scheduled
     * payment and sent no new one.
     */
    @Test
    public void aResubmissionConfirmedBySigningInAgainChangesTheScheduledPayment() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        schedule(server, "bp2", LocalDate.now().plusDays(4));
        final List<String> sent = new ArrayList<>();
        server.add("billpay_updatepayment", call -> {
            sent.add(call.endpoint + " " + call.param("paymentid") + " " + call.param("nextonly"));
            return BankServer.ok().put("message", "Payment changed.");
        });
        server.add("billpay_submitpayment", call -> {
            sent.add(call.endpoint + " " + call.param("payeeid"));
            return BankServer.ok().put("message", "Payment scheduled.");
        });
        final BillPayIpayFragment billPay = open(server);

        billPay.secondaryButton.performClick();
        final BillPayIpayCreatePayment create = launch();
        fill(create, "p1", "70.00");
        // Done only records the start of the confirmation activity. The activity is built below
        // from that intent after the resubmit flag and payment id are added to it.
        create.getDoneButton().performClick();
        // The confirmation, opened as the resubmission of the scheduled payment.
        final Intent intent = shadowOf(create).getNextStartedActivity()
                .putExtra("com.dortevik.extra.RESUBMIT", true).putExtra("com.dortevik.extra.PAYMENT_ID", "bp2");
        final BillPayIpaySubmitPayment submit = Robolectric.buildActivity(BillPayIpaySubmitPayment.class, intent).setup().get();
        SignedIn.settle();

        // Hands the confirmation a completed sign-in. After settling, the stub must have seen the
        // update call and the screen must be finishing.
        submit.onLoginResult(new Bundle(), 1, new Bundle());
        SignedIn.settle();

        assertEquals(Arrays.asList("billpay_updatepayment bp2 false"), sent);
        assertTrue(submit.isFinishing());
    }


    /** Signs in and opens iPay bill pay from the dashboard's menu entry. */
    static BillPayIpayFragment open(BankServer server) throws Exception {
        // The button id picks the dashboard's menu entry and the tag finds the fragment it shows.
        // The cast holds only if that tag's fragment is of this type.
        return (BillPayIpayFragment) BasicBillPayTest.open(server, R.id.btn_billpay_ipay, BillPayIpayFragment.TAG);
    }


    /** Fills the new payment from checking 100200301 to the payee, for today. */
    private static void fill(BillPayIpayCreatePayment create, String payeeId, String amount) {
        // find and row look up the account and the payee by id in each field adapter's own items,
        // so only values the form offered are set. The date is the current moment, which makes the
        // payment due today.
        create.fromAccountField.setValue(find(create.fromAccountField.adapter.items, "100200301"));
        create.payeeField.setValue(create.payeeField.adapter.items.get(row(create.payeeField.adapter.items, payeeId)));
        create.amountField.setValue(new BigDecimal(amount));
        create.dateField.setDate(new Date());
    }
}
