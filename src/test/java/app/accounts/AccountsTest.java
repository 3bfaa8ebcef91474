/*
 * Robolectric tests that drive the signed-in dashboard's accounts and the AccountDetailsFragment
 * through SignedIn helpers and check what the screen and App config hold. After each action
 * SignedIn.settle runs so that posted work finishes before the asserts. The static helpers find
 * the shown fragment, draw the last row to trigger paging, read the adapter's items, fill and
 * submit the amount filter, and collect every text visible in a view. The tests cover balances,
 * paging, search, the amount filter and its refusal, saving attended flags, and the account
 * summary.
 */
package app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.accountdetails.activity.AccountDetails;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.accountdetails.transactions.AccountDetailsFragment;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.ledger.transactions.DepositTransaction;
import app.mobile.data.model.account.Account2;
import app.ui.filter.FilterDialogFragment;
import platform.mobile.state.config.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Returns the AccountDetailsFragment that SignedIn finds shown in this activity.
     */
    static AccountDetailsFragment accounts(Activity dashboard) {
        return SignedIn.shown(dashboard, AccountDetailsFragment.class);
    }


    /** Makes the list draw its last row, as scrolling to the end does. */
    static void scrollToEnd(AccountDetailsFragment fragment) throws Exception {
        // Asking the adapter for the view of its last index is what loads the next page, which is
        // how the list grows from 20 to 25. settle lets that load finish.
        fragment.transactionsAdapter.getView(fragment.transactionsAdapter.getCount() - 1, null, fragment.transactionsList);
        SignedIn.settle();
    }


    @SuppressWarnings("unchecked")
    static List<DepositTransaction> shown(AccountDetailsFragment fragment) {
        // Returns the adapter's own items list, not a copy, so assertSame can tell when a reload
        // has replaced it.
        return (List<DepositTransaction>) fragment.transactionsAdapter.items;
    }


    @Test
    public void theEmptyScreensTextHidesWithItWhenThereAreAccounts() throws Exception {
        assertFalse(SignedIn.dashboard().findViewById(R.id.txt_empty).isShown());
    }


    @Test
    public void theAccountsKeepTheirBalancesAndSeeDetailsOpensTheAccount() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final Dispatcher config = App.instance.getConfig();

        // The config's account list and the accounts in its account data must match; index 1 is
        // the savings account.
        assertEquals(4, config.accountItems.size());
        assertEquals(config.accountItems, config.getAccountData().accounts);
        final Account2 savings = config.accountItems.get(1);
        assertEquals(new BigDecimal("10875.00"), savings.getCurrentBalance());
        assertEquals("jordan", savings.customerId);

        // The details button opens a popup. performIdentifierAction runs its first item as a tap
        // would, and launchStarted returns the activity that was started.
        accounts(dashboard).accountRows.get(1).detailsButton.performClick();
        final PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("See details", menu.getMenu().getItem(0).getTitle().toString());
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        final AccountDetails details = SignedIn.launchStarted(dashboard);

        assertEquals("High Yield Savings", ((AccountDetails) details).headerTitle.getText().toString());
        assertTrue(texts(details).contains("$10,875.00"));
    }


    @Test
    public void anAccountWithANullAvailableBalanceStillLoadsWithTheOthers() throws Exception {
        final SignedIn app = SignedIn.start();
        // The second account's "available" is set to JSON null before logging in, so that null is
        // present when the accounts load.
        app.server.customer("jordan").getJSONArray("accounts").getJSONObject(1).put("available", org.json.JSONObject.NULL);
        app.logIn("jordan", "Harbor-2718");
        SignedIn.launchStarted(app.splash);

        final Dispatcher config = App.instance.getConfig();
        assertEquals(4, config.accountItems.size());
        assertEquals(new BigDecimal("10875.00"), config.accountItems.get(1).getCurrentBalance());
        // compareTo is used instead of equals because BigDecimal equals also compares scale; the
        // null balance must come out as zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(config.accountItems.get(1).availableBalance));
    }


    @Test
    public void theSelectedAccountsTransactionsPageAsTheListScrollsAndTheSearchFiltersThem() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());

        // The first page holds 20 transactions. After one scroll the list has all 25 and stops.
        assertEquals(20, shown(fragment).size());
        assertEquals("Electric utility", shown(fragment).get(0).getDescription());

        scrollToEnd(fragment);
        assertEquals(25, shown(fragment).size());
        assertEquals("Coffee house", shown(fragment).get(24).getDescription());

        // The query is set without submitting it. Filtering on the text alone leaves the 3 grocery
        // transactions.
        fragment.searchView.setQuery("grocery", false);
        SignedIn.settle();
        assertEquals(3, shown(fragment).size());
        assertTrue(shown(fragment).stream().allMatch(t -> t.getDescription().equals("Grocery market")));
    }


    @Test
    public void pagingEndsAfterTheLastPage() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());
        scrollToEnd(fragment);

        // After the last page the load callback is cleared, and a second scroll leaves the very
        // same list instance in place.
        assertNull(fragment.transactionsAdapter.loadCallback);
        final List<DepositTransaction> all = shown(fragment);
        scrollToEnd(fragment);
        assertSame(all, shown(fragment));
    }


    @Test
    public void theServerRefusesTheTransactionsOfAnAccountNotTheCustomers() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());

        // Asks for the transactions of an account id that is not among the customer's. The refusal
        // shows up as a dialog message, and nothing is cached for that id.
        fragment.fetchTransactions("999999", false, 20, 0);
        SignedIn.settle();

        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The account was not found.", message.getText().toString());
        assertNull(App.instance.getConfig().getAccount("999999").cachedTransactions);
    }


    /** Opens the filter of the fragment's account with the amount filter set to the range. */
    static FilterDialogFragment filterByAmount(AccountDetailsFragment fragment, String min, String max) throws Exception {
        // Opens the dialog by its "filter_dialog" tag, turns on the amount filter, sets both
        // bounds and presses the action button. The dialog is returned so tests can inspect it
        // when it stays open.
        fragment.filterButton.performClick();
        SignedIn.settle();
        final FilterDialogFragment dialog = (FilterDialogFragment) fragment.getFragmentManager().findFragmentByTag("filter_dialog");
        dialog.amountToggle.setChecked(true);
        dialog.amountLoField.setAmount(new BigDecimal(min));
        dialog.amountHiField.setAmount(new BigDecimal(max));
        dialog.rootView.findViewById(R.id.action_button).performClick();
        SignedIn.settle();
        return dialog;
    }


    @Test
    @Config(qualifiers = "h1024dp") // a screen that shows the transactions below the accounts
    public void theFilterAsksTheServerForTheMatchingTransactions() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());

        filterByAmount(fragment, "50", "100");

        // 8 transactions fall in range; the bounds are inclusive and apply to the absolute amount.
        assertTrue(fragment.filter.isFiltered());
        assertEquals(8, shown(fragment).size());
        assertTrue(shown(fragment).stream().allMatch(t -> t.getAmount().abs().compareTo(new BigDecimal("50")) >= 0
                && t.getAmount().abs().compareTo(new BigDecimal("100")) <= 0));
    }


    @Test
    public void aMinimumAboveTheMaximumIsRefusedByTheFilter() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());

        // A minimum of 50 above a maximum of 10 puts an error on the high field and keeps the
        // dialog open. No filter is applied, so the list keeps its first 20.
        final FilterDialogFragment dialog = filterByAmount(fragment, "50", "10");

        assertNotNull(dialog.amountHiField.getError());
        assertTrue(dialog.isAdded());
        assertFalse(fragment.filter.isFiltered());
        assertEquals(20, shown(fragment).size());
    }


    @Test
    public void aMinimumAboveTheMaximumAsksToChangeTheAmountOnly() throws Exception {
        final FilterDialogFragment dialog = filterByAmount(accounts(SignedIn.dashboard()), "50", "10");
        // The main looper runs for one second so that the snackbar is showing before its text is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        final TextView shown = dialog.getDialog().findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(shown.getText().toString(), shown.getText().toString().endsWith(dialog.getString(R.string.alias_global_filter_change_amount_txt)));
    }


    @Test
    public void attendedFlagsAreSavedOnTheServerAndShowAfterARefresh() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());
        final DepositTransaction before = shown(fragment).get(1);
        // getView builds the row for index 1; checking its box marks that transaction as attended
        // before the save.
        final android.view.View row = fragment.transactionsAdapter.getView(1, null, fragment.transactionsList);

        ((android.widget.CheckBox) row.findViewById(R.id.transaction_attended)).setChecked(true);
        fragment.getView().findViewById(R.id.mark_attended_save_button).performClick();
        SignedIn.settle();
        assertEquals("Update success message", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());

        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection is
        // used to call onRefresh just as a pull would.
        final java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.refreshLayout)).onRefresh();
        SignedIn.settle();

        // A new object at index 1 shows the list was reloaded. Its attended flag therefore came
        // from the server, while index 0 stays unmarked.
        assertNotSame(before, shown(fragment).get(1));
        assertTrue(shown(fragment).get(1).isAttended());
        assertFalse(shown(fragment).get(0).isAttended());
    }


    @Test
    public void theAccountDetailsButtonShowsTheServersAccountSummary() throws Exception {
        final Activity dashboard = SignedIn.dashboard();

        // The dashboard is cast to BaseActivity because ButtonClickHandler takes one.
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_account_details);
        SignedIn.settle();

        final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The summary may appear in the activity or in a dialog, so both texts are searched; with
        // no dialog only the activity's text counts.
        final String shown = texts(dashboard) + (dialog == null ? "" : texts(dialog.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("High Yield Savings *0302: balance 10875.00, available 10875.00"));
    }


    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }


    static String texts(android.view.View view) {
        // Joins the texts with newlines so a failing assert prints them readably.
        return String.join("\n", SignedIn.texts(view));
    }
}
