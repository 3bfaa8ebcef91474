/*
 * Basic bill pay tests, plus the helpers the other bill pay tests import. open signs in, builds
 * the dashboard and stores its controller in the static dashboard field; launch, back and the
 * tests then use that field, so open must run first in every test. pay walks the create,
 * date-picker and submit screens, and back returns each finished screen's result in turn. Checks
 * read the BankServer's customer JSON through billPay and last, and the screen through shows.
 */
package app.billpay;

import static com.dortevik.SignedIn.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.billpay.activity.BillPayCreateActivity;
import com.dortevik.app.billpay.activity.BillPayReviewActivity;
import com.dortevik.app.web.ExternalUrlActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.billpay.main.BillPayFragment;
import app.core.model.account.Account;
import app.dialog.DatePickerDialog;
import app.ui.buttons.ButtonBar;
import bank.BankServer;
import client.core.data.model.billpay.Transfer;

/** Basic bill pay, from the dashboard's menu entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class BasicBillPayTest {

    @Test
    public void aBillPaidTodayLeavesThePayingAccountsBalanceAndShowsInTheHistory() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayFragment billPay = open(server);
        // Starting state: two payees and one past payment.
        assertEquals(2, billPay.payeeAdapter.getItemCount());
        assertEquals(1, billPay.historyAdapter.getItemCount());

        final Activity shown = pay(billPay, "100200301", "p2", "75.50", null, true);

        final JSONObject checking = account(server, "100200301");
        // 2450.18 minus 75.50 gives 2374.68, because a payment sent today is taken at once.
        assertEquals("2374.68", checking.getString("balance"));
        assertEquals("Bill payment: Northside Telecom", last(checking.getJSONArray("transactions")).getString("description"));
        assertEquals(2, billPay.historyAdapter.getItemCount());
        assertTrue(shows(shown, "Payment sent. Confirmation Cbp100."));
    }


    @Test
    public void theAccountsListShowsTheBalanceAPaymentLeft() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // Account 100200302 starts at 10875.00; 37.25 leaves 10837.75.
        final Activity shown = pay(open(server), "100200302", "p1", "37.25", null, true);

        // Switches the dashboard to its accounts list, which shows the balance that the server now
        // reports.
        new ButtonClickHandler(dashboard.get()).handleClick(R.id.btn_accounts);
        SignedIn.settle();

        assertTrue(shows(shown, "$10,837.75"));
    }


    @Test
    public void aScheduledPaymentIsReviewedAndCancelled() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayFragment billPay = open(server);
        // Dated five days ahead, the payment is stored as pending, and the balance is not touched
        // yet.
        pay(billPay, "100200301", "p1", "40.00", LocalDate.now().plusDays(5), true);
        final JSONObject payment = last(billPay(server).getJSONArray("payments"));
        assertTrue(payment.getBoolean("pending"));

        final Activity shown = dashboard.get();
        // Row 1 is the new payment, after the one that was already there.
        billPay.historyAdapter.clickListener.onItemClick(billPay.historyAdapter.items, 1);
        final BillPayReviewActivity review = launch();
        button(review).performClick();
        SignedIn.settle();
        // Deleting asks for confirmation in the dialog with this tag.
        SignedIn.confirmDialog(review, "dialog_confirm_delete");
        back(review);

        assertEquals("CANCELED", payment.getString("status"));
        // Still the starting 2450.18, since a scheduled payment is not taken before its date.
        assertEquals("2450.18", account(server, "100200301").getString("balance"));
        assertFalse(((Transfer) billPay.historyAdapter.items.get(1)).isCancelable());
        assertTrue(shows(shown, "The payment to City Water was cancelled."));
    }


    @Test
    public void aScheduledPaymentLeavesTheBalanceOnItsDate() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayFragment billPay = open(server);
        pay(billPay, "100200302", "p2", "20.00", LocalDate.now().plusDays(3), true);
        // Unchanged from the start, because the payment is three days off.
        assertEquals("10875.00", account(server, "100200302").getString("balance"));

        // Its send date comes; the list is pulled down.
        last(billPay(server).getJSONArray("payments")).put("send_on_date", LocalDate.now().toString());
        // Pulls down the history tab, the second tab, which makes the server send due payments.
        billPay.tabs.get(1).refreshListener.onRefresh();
        SignedIn.settle();

        // 10875.00 minus 20.00 gives 10855.00 once the send date is today.
        assertEquals("10855.00", account(server, "100200302").getString("balance"));
        assertFalse(((Transfer) billPay.historyAdapter.items.get(1)).isCancelable());
    }


    @Test
    public void aPayeeIsAddedOnTheBanksPayeePage() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayFragment billPay = open(server);

        billPay.secondaryButton.performClick();
        SignedIn.settle();
        addOnPage("Harbor Gas");

        assertEquals("Harbor Gas", last(billPay(server).getJSONArray("payees")).getString("name"));
        assertEquals(3, billPay.payeeAdapter.getItemCount());
    }


    /**
     * On the bank's payee page that the dashboard opened, sends the page's form with the payee's
     * name and account number, as its browser does; then the page is closed.
     */
    static void addOnPage(String name) throws Exception {
        // The dashboard started this web page screen; its last loaded URL carries the ticket.
        final ExternalUrlActivity page = launch();
        final String url = shadowOf(page.webView).getLastLoadedUrl();
        final java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The 303 is the answer to check, so it must not be followed.
        http.setInstanceFollowRedirects(false);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The ticket is whatever follows the last "ticket=" in the URL, because the pattern is
        // greedy: a URL ending in "?ticket=abc" gives "abc". The account number is always the
        // same.
        http.getOutputStream().write(("ticket=" + url.replaceFirst(".*ticket=", "") + "&name=" + java.net.URLEncoder.encode(name, "UTF-8")
                + "&accountnumber=HG-7731").getBytes("UTF-8"));
        assertEquals(303, http.getResponseCode());
        // Closing the page makes back's isFinishing check hold.
        page.finish();
        back(page);
    }


    @Test
    public void aRefusedPaymentIsShownAndChangesNothing() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayFragment billPay = open(server);

        // 5000 is more than the 2450.18 balance, so sent is false and the submit screen is
        // returned.
        final Activity shown = pay(billPay, "100200301", "p1", "5000", null, false);

        assertTrue(shows(shown, "The payment is more than the account's available balance."));
        assertEquals("2450.18", account(server, "100200301").getString("balance"));
        assertEquals(1, billPay.historyAdapter.getItemCount());
    }


    @Test
    public void aPaymentWithoutASendDateGoesNoFurther() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BillPayFragment billPay = open(server);
        billPay.primaryButton.performClick();
        final BillPayCreateActivity create = SignedIn.launchStarted(billPay.getActivity());
        create.fromAccountSpinner.setValue(find(create.fromAccountSpinner.adapter.items, "100200301"));
        create.payeeSpinner.setValue(find(create.payeeSpinner.adapter.items, "p1"));
        create.amountField.setValue(new BigDecimal("12.00"));

        create.getDoneButton().performClick();
        SignedIn.settle();

        // No submit screen starts when the send date is empty, and the server keeps its single
        // payment.
        assertNull(shadowOf(create).peekNextStartedActivity());
        assertEquals(1, billPay(server).getJSONArray("payments").length());
    }


    @Test
    public void withoutAnAccountBillsMayBePaidFromTheEligibilityMessageShows() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // With no accounts that bill pay may use, pressing the primary button shows the
        // eligibility message instead of the form.
        billPay(server).put("accounts", new JSONArray());
        final BillPayFragment billPay = open(server);

        billPay.primaryButton.performClick();
        SignedIn.settle();

        assertTrue(shows(billPay.getActivity(), text(R.string.alias_billpay_erroraccounteligibility_txt)));
    }


    @Test
    public void withoutPayeesTheNoPayeesMessageShows() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        billPay(server).put("payees", new JSONArray());
        final BillPayFragment billPay = open(server);

        billPay.primaryButton.performClick();
        SignedIn.settle();

        // An empty payee list leaves the adapter empty and shows the no-payees message.
        assertEquals(0, billPay.payeeAdapter.getItemCount());
        assertTrue(shows(billPay.getActivity(), text(R.string.alias_billpay_errornopayees_txt)));
    }


    /** The dashboard, which is paused while a screen it started is shown. */
    static ActivityController<BaseActivity> dashboard;


    /** Signs in and opens basic bill pay from the dashboard's menu entry. */
    static BillPayFragment open(BankServer server) throws Exception {
        // Delegates to the general open with the basic bill pay entry and fragment tag.
        return (BillPayFragment) open(server, R.id.btn_billpay, BillPayFragment.TAG);
    }


    /** Signs in and taps the dashboard's menu entry; returns the fragment shown under the tag. */
    static Fragment open(BankServer server, int entry, String tag) throws Exception {
        final SignedIn app = SignedIn.start(server);
        // The splash screen logs in and starts the dashboard, whose class is read from the started
        // intent.
        app.logIn("jordan", "Harbor-2718");
        final Intent intent = shadowOf(app.splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        final Class<BaseActivity> type = (Class<BaseActivity>) Class.forName(intent.getComponent().getClassName());
        // setup creates, starts and resumes the activity; the field is replaced in each call, so
        // helpers always act on the latest dashboard.
        dashboard = Robolectric.buildActivity(type, intent).setup();
        SignedIn.settle();
        new ButtonClickHandler(dashboard.get()).handleClick(entry);
        SignedIn.settle();
        // Returns null when no fragment carries the tag, for example when the entry opened
        // something else.
        return dashboard.get().getSupportFragmentManager().findFragmentByTag(tag);
    }


    /**
     * Pays a bill through the create and submit screens, on the date given (null: the calendar's
     * first date); returns the screen that shows the answer: the bill pay list, or the submit screen
     * when the payment is refused.
     */
    static Activity pay(BillPayFragment billPay, String from, String payee, String amount, LocalDate date, boolean sent)
            throws Exception {
        final Activity dashboard = billPay.getActivity();
        billPay.primaryButton.performClick();
        final BillPayCreateActivity create = launch();
        create.fromAccountSpinner.setValue(find(create.fromAccountSpinner.adapter.items, from));
        create.payeeSpinner.setValue(find(create.payeeSpinner.adapter.items, payee));
        create.amountField.setValue(new BigDecimal(amount));
        ((TextInputLayout) create.sendDateField.getErrorView()).getEditText().performClick();
        SignedIn.settle();
        final android.app.DatePickerDialog picker = (android.app.DatePickerDialog)
                ((DatePickerDialog) create.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG)).getDialog();
        if (date != null) {
            // The picker counts months from zero, so March is passed as 2.
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        }
        // With a null date, OK is pressed on whatever date the picker opens on.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        // The submit helper returns the screen that shows the payment's answer.
        final Activity submit = SignedIn.submit(create, create.getDoneButton());
        if (!sent) {
            // A refused payment leaves the submit screen open and the dashboard paused, so back is
            // not called.
            return submit;
        }
        // The submit screen's result goes to the create screen, and the create screen's result
        // goes to the dashboard.
        back(submit, create);
        return dashboard;
    }


    /** Opens the screen that the dashboard started, over the dashboard, which pauses. */
    static <T extends Activity> T launch() throws Exception {
        final T screen = SignedIn.launchStarted(dashboard.get());
        // Pausing the dashboard matches Android's lifecycle while another screen is on top; back
        // resumes it.
        dashboard.pause();
        return screen;
    }


    /** The finished screens hand their results back in turn, the last to the dashboard, which resumes. */
    static void back(Activity... finished) throws Exception {
        for (int i = 0; i < finished.length; i++) {
            // Each screen must already have finished itself, or its result would mean nothing.
            assertTrue(finished[i].isFinishing());
            // Screen i reports to screen i+1, and the last reports to the dashboard: for
            // back(submit, create), submit goes to create and create goes to the dashboard.
            shadowOf(i + 1 < finished.length ? finished[i + 1] : dashboard.get()).receiveResult(finished[i].getIntent(),
                    shadowOf(finished[i]).getResultCode(), shadowOf(finished[i]).getResultIntent());
        }
        // Resuming lets the dashboard refresh with the results it got.
        dashboard.resume();
        SignedIn.settle();
    }


    /** Adds to the server's bill payments a copy of the last one, scheduled under the id for the date; returns it. */
    static JSONObject schedule(BankServer server, String id, LocalDate date) throws Exception {
        // The toString round trip makes a separate copy, so changing it leaves the original
        // payment as it was.
        final JSONObject payment = new JSONObject(last(billPay(server).getJSONArray("payments")).toString())
                .put("id", id).put("pending", true).put("status", "SCHEDULED").put("send_on_date", date.toString());
        billPay(server).getJSONArray("payments").put(payment);
        // Returns the object now stored in the array, so later put calls change the server's data
        // directly.
        return payment;
    }


    /** @return the screen's footer button */
    static View button(FragmentActivity activity) {
        return SignedIn.shown(activity, ButtonBar.class).getView();
    }


    static <T> T find(Iterable<T> items, String id) {
        for (T item : items) {
            // Each item is compared by its id field, read through Account.
            if (id.equals(((Account) item).id)) {
                return item;
            }
        }
        // Fails the test when no item has the id.
        throw new AssertionError("no item " + id);
    }


    static JSONObject billPay(BankServer server) throws Exception {
        // The signed-in customer's bill pay data, which the tests both read and change.
        return server.customer("jordan").getJSONObject("billpay");
    }


    /** @return the bank server's replacement whose bill pay ends a series only as the condition named */
    static BankServer endingOnly(String condition) throws Exception {
        final JSONObject bank = BankServer.load();
        // The first customer's bill pay offers one end condition, with the same text for its name
        // and description.
        bank.getJSONArray("customers").getJSONObject(0).getJSONObject("billpay").put("terminateConditionOptions",
                new JSONArray().put(new JSONObject().put("name", condition).put("description", condition)));
        return new BankServer(bank);
    }


    static JSONObject last(JSONArray items) throws Exception {
        // An empty array gives index -1, and the lookup throws.
        return items.getJSONObject(items.length() - 1);
    }


    static String text(int id) {
        return app.core.service.strings.AppStrings.instance.getString(id);
    }


    /** @return whether a text view on the activity's screen or in a dialog shown shows the text */
    static boolean shows(Activity activity, String text) {
        // A second snackbar shows once the first one has slid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Searches the activity's views first, then every dialog that is still showing.
        return SignedIn.withText(activity.getWindow().getDecorView(), text) != null || ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && SignedIn.withText(dialog.getWindow().getDecorView(), text) != null);
    }
}
