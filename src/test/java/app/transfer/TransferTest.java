package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.ledger.scheduled.query.ScheduledTransaction;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void aTransferBetweenOwnAccountsMovesTheMoneyAndShowsInTheList() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final BaseActivity dashboard = SignedIn.launchStarted(app.splash);
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_transfers);
        SignedIn.settle();
        final SmartTransferFragment transfers = (SmartTransferFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(TransferFragment.TAG);

        transfers.primaryButton.performClick();
        final Intent started = shadowOf(dashboard).peekNextStartedActivity();
        final TransferCreateActivity form = SignedIn.launchStarted(dashboard);
        form.fromAccountField.setSelectedPosition(0);
        form.toAccountField.setSelectedPosition(1);
        form.amountField.setValue(new BigDecimal("100.00"));
        form.dateField.setValue(new Date());
        form.doneButton.performClick();
        SignedIn.settle();

        final JSONArray accounts = app.server.customer("jordan").getJSONArray("accounts");
        assertEquals("2350.18", accounts.getJSONObject(0).getString("balance"));
        assertEquals("10975.00", accounts.getJSONObject(1).getString("balance"));
        assertEquals("-100.00", last(accounts.getJSONObject(0)).getString("amount"));
        assertEquals("100.00", last(accounts.getJSONObject(1)).getString("amount"));

        shadowOf(dashboard).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
        final ScheduledTransaction shown = (ScheduledTransaction) transfers.adapter.items.get(0);
        assertEquals(new BigDecimal("100.00"), shown.amount);
        assertEquals("Completed", shown.status);
    }

    private static JSONObject last(JSONObject account) throws Exception {
        final JSONArray transactions = account.getJSONArray("transactions");
        return transactions.getJSONObject(transactions.length() - 1);
    }
}
