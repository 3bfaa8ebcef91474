/*
 * Robolectric tests for transfers between the customer's own accounts and for smart transfers.
 * Each test drives the create form or the list of the transfers fragment, then checks the server
 * held by SignedIn. openTransfers signs in and sets app, dashboard and transfers; openForm also
 * starts the new transfer form and keeps its intent in formIntent. returnToList uses that intent
 * to hand the form's result back. choose and last are package-visible and are also used by the
 * other transfer tests.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.transfer.smart.activity.SmartTransferCreateActivity;
import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;
import app.ledger.scheduled.model.ScheduleEntry;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.bank.ui.list.listener.ItemMenuListener;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * One day in milliseconds, 86,400,000, kept as a long; used to set a start date three days
     * ahead.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Session from SignedIn.start; its server keeps the customer JSON that the assertions read.
     */
    private SignedIn app;
    private BaseActivity dashboard;
    /**
     * Fragment found under TransferFragment.TAG; its adapters are read and their listeners called
     * directly.
     */
    private SmartTransferFragment transfers;
    /**
     * Intent that started the current form; returnToList needs it, so it must be set before a form
     * is returned.
     */
    private Intent formIntent;

    @Test
    public void aTransferBetweenOwnAccountsMovesTheMoneyAndShowsInTheListAndItsReview() throws Exception {
        final TransferCreateActivity form = openForm();
        fill(form, "100.00", new Date());
        form.doneButton.performClick();
        SignedIn.settle();

        final JSONArray accounts = app.server.customer("jordan").getJSONArray("accounts");
        // 100.00 moves from checking to savings: 2450.18 - 100.00 = 2350.18, and 10875.00 + 100.00
        // = 10975.00.
        assertEquals("2350.18", accounts.getJSONObject(0).getString("balance"));
        assertEquals("10975.00", accounts.getJSONObject(1).getString("balance"));
        // Each account's newest transaction carries the amount, negative on the source.
        assertEquals("-100.00", last(accounts.getJSONObject(0)).getString("amount"));
        assertEquals("100.00", last(accounts.getJSONObject(1)).getString("amount"));

        returnToList(form);
        // The new transfer is the last row, after the one the server starts with.
        final int row = transfers.adapter.items.size() - 1;
        final ScheduledTransaction shown = (ScheduledTransaction) transfers.adapter.items.get(row);
        assertEquals(new BigDecimal("100.00"), shown.amount);
        assertEquals("Completed", shown.status);

        transfers.adapter.onItemClickListener.onItemClick(transfers.adapter.items, row);
        // The row listener starts the review screen, whose texts show both accounts with their
        // masks.
        final List<String> review = texts(SignedIn.launchStarted(dashboard));
        assertTrue(review.contains("$100.00"));
        assertTrue(review.contains("Everyday Checking (*0301)"));
        assertTrue(review.contains("High Yield Savings (*0302)"));

        // The accounts screen loads the balances again: the money left the one and reached the other.
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_accounts);
        SignedIn.settle();
        final List<String> accountsShown = texts(dashboard);
        assertTrue(accountsShown.contains("$2,350.18"));
        assertTrue(accountsShown.contains("$10,975.00"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefusedByTheForm() throws Exception {
        final TransferCreateActivity form = openForm();
        // 5000.00 is more than checking's 2450.18, so the form refuses the amount.
        fill(form, "5000.00", new Date());
        form.doneButton.performClick();
        SignedIn.settle();

        assertEquals(AppStrings.instance.getString(R.string.alias_scheduletransfer_errorinsufficientfunds_txt),
                form.amountField.getErrorView().getError().toString());
        assertFalse(form.isFinishing());
        final JSONObject customer = app.server.customer("jordan");
        assertEquals("2450.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        // The server still holds only the one transfer it started with.
        assertEquals(1, customer.getJSONArray("transfers").length());
    }

    @Test
    public void aFormLeftAsItOpensIsStoppedByItsChecks() throws Exception {
        final TransferCreateActivity form = openForm();
        // Done is pressed before anything is filled in.
        form.doneButton.performClick();
        SignedIn.settle();

        // Both spinners start on the first account and the amount is empty.
        assertEquals(AppStrings.instance.getString(R.string.alias_io_form_amount_error_message_txt),
                form.amountField.getErrorView().getError().toString());
        // Besides the amount error on the field, the same-accounts check reports through a
        // dialog's message view.
        assertEquals(AppStrings.instance.getString(R.string.alias_scheduletransfer_errorsameaccounts_txt),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(form.isFinishing());
        assertEquals(1, app.server.customer("jordan").getJSONArray("transfers").length());
    }

    @Test
    public void aNoteOverTheLimitIsRefused() throws Exception {
        final TransferCreateActivity form = openForm();
        fill(form, "50.00", new Date());
        // A note of 141 characters, which the form refuses.
        form.noteField.setValue("x".repeat(141));
        form.doneButton.performClick();
        SignedIn.settle();

        assertEquals(AppStrings.instance.getString(R.string.alias_scheduletransfer_errornote_txt),
                form.noteField.getErrorView().getError().toString());
        assertFalse(form.isFinishing());
        assertEquals(1, app.server.customer("jordan").getJSONArray("transfers").length());
    }

    @Test
    public void aNoteIsNeededOnlyByTheKindOfTransferThatAsksForOne() throws Exception {
        final TransferCreateActivity form = openForm();
        fill(form, "40.00", new Date());
        form.noteField.setValue("");
        form.typeField.setSelectedPosition(1); // a loan payment, which needs a note
        form.doneButton.performClick();
        SignedIn.settle();
        assertEquals(AppStrings.instance.getString(R.string.alias_scheduletransfer_errornote_txt),
                form.noteField.getErrorView().getError().toString());
        assertFalse(form.isFinishing());

        form.typeField.setSelectedPosition(0); // a plain transfer, whose note is optional
        form.doneButton.performClick();
        SignedIn.settle();
        assertTrue(form.isFinishing());
        // Once the plain kind is chosen, the empty note passes and 40.00 leaves checking: 2450.18
        // - 40.00 = 2410.18.
        assertEquals("2410.18", app.server.customer("jordan").getJSONArray("accounts").getJSONObject(0).getString("balance"));
    }

    @Test
    public void aFormWithoutAKindIsStoppedByItsChecks() throws Exception {
        final TransferCreateActivity form = openForm();
        fill(form, "40.00", new Date());
        form.noteField.setValue("");
        form.typeField.setData(new java.util.ArrayList<>()); // a transfers answer that offers no kinds
        form.doneButton.performClick();
        SignedIn.settle();

        // With no kind to choose, the form stays open and the server gains no transfer.
        assertFalse(form.isFinishing());
        assertEquals(1, app.server.customer("jordan").getJSONArray("transfers").length());
    }

    @Test
    public void aPendingTransferIsCancelledFromTheList() throws Exception {
        final TransferCreateActivity form = openForm();
        // A start date three days ahead keeps the transfer pending, so the balance below is
        // unchanged.
        fill(form, "75.00", new Date(System.currentTimeMillis() + 3 * DAY));
        form.doneButton.performClick();
        SignedIn.settle();
        returnToList(form);
        assertEquals("2450.18", app.server.customer("jordan").getJSONArray("accounts").getJSONObject(0).getString("balance"));

        // Row 1 is the new transfer; menu item 1 and the positive button cancel it.
        longPressAndChoose(1, 1, DialogInterface.BUTTON_POSITIVE);

        final JSONObject transfer = app.server.customer("jordan").getJSONArray("transfers").getJSONObject(1);
        assertEquals("Cancelled", transfer.getString("status"));
        // Both the server's record and the list's item show the cancellation.
        assertEquals("Cancelled", ((ScheduledTransaction) transfers.adapter.items.get(1)).status);
    }

    @Test
    public void aRecurringTransferIsCancelledOnceThenAsASeries() throws Exception {
        openTransfers();
        // The server's starting data holds a monthly recurring transfer at row 0.
        final ScheduledTransaction monthly = (ScheduledTransaction) transfers.adapter.items.get(0);
        assertTrue(monthly.recurring);
        assertEquals("Monthly", monthly.recurrence.frequency.label);
        final JSONObject transfer = app.server.customer("jordan").getJSONArray("transfers").getJSONObject(0);

        // The recurring dialog: the specific occurrence, then all future transfers.
        longPressAndChoose(0, 1, DialogInterface.BUTTON_POSITIVE);
        // Cancelling one occurrence keeps the series pending with the start date checked here.
        assertEquals("2027-02-01", transfer.getString("start_date"));
        assertTrue(transfer.getBoolean("is_pending"));

        // The neutral button cancels the whole series, so the row is no longer pending.
        longPressAndChoose(0, 1, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Cancelled", transfer.getString("status"));
        assertFalse(((ScheduledTransaction) transfers.adapter.items.get(0)).pending);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aSmartTransferIsSetUpReviewedAndDeleted() throws Exception {
        openTransfers();
        // The secondary button opens the smart transfer form; fill takes it as a
        // TransferCreateActivity.
        transfers.secondaryButton.performClick();
        formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final SmartTransferCreateActivity form = SignedIn.launchStarted(dashboard);
        fill(form, "200.00", new Date());
        form.doneButton.performClick();
        SignedIn.settle();
        final JSONObject customer = app.server.customer("jordan");
        // 2450.18 - 200.00 = 2250.18 on checking, with the 200.00 reaching savings.
        assertEquals("2250.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        assertEquals("200.00", last(customer.getJSONArray("accounts").getJSONObject(1)).getString("amount"));

        returnToList(form);
        final ScheduleEntry entry = (ScheduleEntry) transfers.smartTransferAdapter.items.get(0);
        assertEquals("Monthly", entry.recurrence.accountName);
        transfers.smartTransferAdapter.onItemClickListener.onItemClick(transfers.smartTransferAdapter.items, 0);
        // The smart transfer's review screen shows the amount and the destination account.
        final List<String> review = texts(SignedIn.launchStarted(dashboard));
        assertTrue(review.contains("$200.00"));
        assertTrue(review.contains("High Yield Savings"));

        ((ItemMenuListener) transfers.smartTransferAdapter.onItemLongPressListener)
                .onCreateMenu(new PopupMenu(dashboard, new View(dashboard)), transfers.smartTransferAdapter.items, 0);
        // Menu item 1 and the positive button delete the smart transfer from the server and the
        // list.
        choose(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, customer.getJSONArray("smartTransfers").length());
        assertTrue(transfers.smartTransferAdapter.items.isEmpty());
    }


    /** Signs in, opens the transfers from the dashboard and the new transfer form from there. */
    private TransferCreateActivity openForm() throws Exception {
        openTransfers();
        transfers.primaryButton.performClick();
        // The intent is kept so that returnToList can deliver the form's result against it.
        formIntent = shadowOf(dashboard).peekNextStartedActivity();
        return SignedIn.launchStarted(dashboard);
    }

    /** Signs in and opens the transfers from the dashboard. */
    private void openTransfers() throws Exception {
        app = SignedIn.start();
        dashboard = app.signIn();
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_transfers);
        SignedIn.settle();
        // Looked up by TransferFragment.TAG and cast to SmartTransferFragment.
        transfers = (SmartTransferFragment) dashboard.getSupportFragmentManager().findFragmentByTag(TransferFragment.TAG);
    }

    /** From checking to savings, with a note. */
    private static void fill(TransferCreateActivity form, String amount, Date date) {
        // Positions 0 and 1 are checking and savings, as the review texts confirm.
        form.fromAccountField.setSelectedPosition(0);
        form.toAccountField.setSelectedPosition(1);
        form.amountField.setValue(new BigDecimal(amount));
        form.dateField.setValue(date);
        form.noteField.setValue("Rent");
    }

    /** Hands the form's result to the transfers screen, as Android does when the form closes. */
    private void returnToList(Activity form) throws Exception {
        // The form must have finished itself; otherwise there is no result to hand back.
        assertTrue(form.isFinishing());
        shadowOf(dashboard).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
    }

    /** Long-presses a row of the transfers list, chooses an item of its menu and a button of the dialog it opens. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void longPressAndChoose(int row, int item, int button) throws Exception {
        ((ItemMenuListener) transfers.adapter.onItemLongPressListener)
                .onCreateMenu(new PopupMenu(dashboard, new View(dashboard)), transfers.adapter.items, row);
        choose(item, button);
    }

    /** Chooses an item of the popup menu shown and a button of the dialog it opens. */
    static void choose(int item, int button) throws Exception {
        // The latest popup menu is the one onCreateMenu just filled for the pressed row.
        final Object menuItem = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(item);
        // The menu item is typed as Object, so its invoke method is reached by reflection to run
        // the item.
        menuItem.getClass().getMethod("invoke").invoke(menuItem);
        SignedIn.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        SignedIn.settle();
    }

    /** @return the account's latest transaction */
    static JSONObject last(JSONObject account) throws Exception {
        // The account must have at least one transaction; on an empty array getJSONObject(-1)
        // throws JSONException.
        final JSONArray transactions = account.getJSONArray("transactions");
        return transactions.getJSONObject(transactions.length() - 1);
    }

    /**
     * Collects the texts shown in the activity's window through SignedIn.texts.
     */
    private static List<String> texts(Activity activity) {
        return SignedIn.texts(activity.getWindow().getDecorView());
    }
}
