/*
 * Allied bill pay, opened from its dashboard entry: a payee is created and then paid. The shared
 * helpers in BasicBillPayTest keep one static dashboard controller; launch pauses it and back
 * hands each finished screen's result down the chain before resuming it. The test checks both the
 * app's adapters and the BankServer's customer JSON.
 */
package app.billpay;

import static app.billpay.BasicBillPayTest.back;
import static app.billpay.BasicBillPayTest.billPay;
import static app.billpay.BasicBillPayTest.button;
import static app.billpay.BasicBillPayTest.find;
import static app.billpay.BasicBillPayTest.last;
import static app.billpay.BasicBillPayTest.launch;
import static com.dortevik.SignedIn.account;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePaymentActivity;
import com.dortevik.app.torvavik.activity.TorvaVikConfirmPaymentActivity;
import com.dortevik.app.torvavik.activity.TorvaVikCreatePayeeActivity;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.torvavik.home.TorvaVikFragment;
import bank.BankServer;

/** Allied bill pay, from the dashboard's menu entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class AlliedBillPayTest {

    @Test
    public void aPayeeIsAddedAndPaid() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final TorvaVikFragment billPay = (TorvaVikFragment) BasicBillPayTest.open(server, R.id.btn_allied_billpay, TorvaVikFragment.TAG);
        // The loaded data starts with two payees and one history entry.
        assertEquals(2, billPay.payeeAdapter.getItemCount());
        final Activity dashboard = billPay.getActivity();

        billPay.primaryButton.performClick();
        final TorvaVikCreatePayeeActivity create = launch();
        create.nameEntry.setText("Harbor Gas & Electric");
        create.accountNumberEntry.setText("HGE-7731");
        create.payFromSpinner.setValue(find(create.payFromSpinner.adapter.items, "100200302"));
        create.addressComponent.streetField.setText("1 Pier Way");
        create.addressComponent.cityField.setText("Portland");
        create.addressComponent.stateField.setText("OR");
        create.addressComponent.zipField.setText("97201");
        // The submit screen's result goes to the create screen, and the create screen's result
        // goes to the dashboard.
        back(SignedIn.submit(create, create.getDoneButton()), create);
        final JSONObject payee = last(billPay(server).getJSONArray("payees"));
        // The payee keeps the account chosen in the pay-from spinner.
        assertEquals("100200302", payee.getString("pay_from_id"));
        assertEquals(3, billPay.payeeAdapter.getItemCount());

        // Index 2 is the third row, the payee just added.
        billPay.payeeAdapter.clickListener.onItemClick(billPay.payeeAdapter.items, 2);
        final MelneLixPayCreatePaymentActivity form = launch();
        form.fromAccountField.setValue(find(form.fromAccountField.adapter.items, "100200302"));
        form.amountField.setValue(new BigDecimal("42.00"));
        form.dateField.setDate(new Date());
        form.getDoneButton().performClick();
        // The form's result is passed to the dashboard by hand, which then starts the confirm
        // screen.
        shadowOf(dashboard).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Started directly rather than through launch, since the dashboard is still paused from
        // the form.
        final TorvaVikConfirmPaymentActivity pay = SignedIn.launchStarted(dashboard);
        button(pay).performClick();
        SignedIn.settle();
        back(pay);

        // The account starts at 10875.00; paying 42.00 leaves 10833.00.
        assertEquals("10833.00", account(server, "100200302").getString("balance"));
        // The new payment refers to the new payee by its server id.
        assertEquals(payee.getString("id"), last(billPay(server).getJSONArray("payments")).getString("payee_id"));
        assertEquals(2, billPay.historyAdapter.getItemCount());
    }
}
