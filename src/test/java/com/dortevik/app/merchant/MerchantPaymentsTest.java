/*
 * Checks the merchant payments screen under Robolectric: its lists, menus, paging and filter.
 * merchantPayments opens the RalroVelFragment from the dashboard's side menu. shown reads the
 * payments adapter's items. filter taps the filter button and returns the dialog fragment it adds.
 * menu fills a popup for a row and picks an entry by its text. Each test acts through listeners
 * and fields, then calls SignedIn.settle, so that queued work finishes before the adapters are
 * read. The last test recreates the dashboard with the filter open, to check that the rebuilt
 * filter still refuses a reversed amount range.
 */
package com.dortevik.app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.ralrovel.activity.RalroVelReviewPayment;
import com.dortevik.app.ralrovel.activity.RalroVelViewCustomerDetails;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.service.strings.AppStrings;
import app.filter.FilterFragment;
import app.ledger.filter.DateCriteria;
import app.ledger.filter.Memo;
import app.ledger.filter.TransactionFilter;
import app.mobile.core.model.payment.Payment;
import app.mobile.util.format.DateFormatter;
import app.ralrovel.dashboard.RalroVelFragment;

@RunWith(RobolectricTestRunner.class)
public class MerchantPaymentsTest {

    /** Opens the merchant payments from the dashboard's side menu; returns the screen. */
    static RalroVelFragment merchantPayments(Activity dashboard) throws Exception {
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_ralrovel);
        // The fragment is looked up by its TAG once the menu tap has added it.
        return (RalroVelFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(RalroVelFragment.TAG);
    }


    @SuppressWarnings("unchecked")
    static List<Payment> shown(RalroVelFragment screen) {
        // The cast is unchecked, so an element of another type fails only when it is read as a
        // Payment.
        return (List<Payment>) screen.paymentsAdapter.items;
    }


    /** Taps the screen's filter button and returns the filter it opens. */
    static FilterFragment filter(RalroVelFragment screen) throws Exception {
        // The filter dialog is added to the screen's child fragment manager, so it is looked up
        // there and not in the activity's.
        screen.filterButton.performClick();
        SignedIn.settle();
        return (FilterFragment) screen.getChildFragmentManager().findFragmentByTag("filter_dialog");
    }


    /** Opens a payment's menu and taps its entry with the text. */
    static void menu(RalroVelFragment screen, int row, int text) throws Exception {
        // A PopupMenu anchored to the screen's view lets the item menu listener fill the menu for
        // the row.
        final PopupMenu menu = new PopupMenu(screen.getActivity(), screen.getView());
        screen.paymentsAdapter.itemMenuListener.onCreateMenu(menu, screen.paymentsAdapter.items, row);
        // The entry is picked by its translated text, so the lookup follows the app's strings.
        SignedIn.pick(menu.getMenu(), AppStrings.instance.getString(text));
    }


    @Test
    public void theDashboardListsThePaymentsFavoritesCancelsAndShowsDetailsAndCustomers() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final RalroVelFragment screen = merchantPayments(dashboard);

        // The first row carries the merchant name and the amount of 85.00.
        assertEquals(3, shown(screen).size());
        assertEquals("Pinecrest Landscaping", shown(screen).get(0).merchant.name);
        assertEquals(new BigDecimal("85.00"), shown(screen).get(0).amount);
        // Two tabs, payments and customers.
        assertEquals(2, screen.getTabCount());
        assertEquals("Priya", ((app.mobile.core.model.payment.Customer) screen.customersAdapter.items.get(0)).firstName);

        // An editable payment's details are loaded once and open in review.
        screen.paymentsAdapter.itemClickListener.onItemClick(shown(screen), 0);
        SignedIn.settle();
        // launchStarted takes the review's intent, so the null that follows shows the click
        // started one screen only.
        final RalroVelReviewPayment review = SignedIn.launchStarted(dashboard);
        assertEquals("Pinecrest Landscaping", review.headerTitle.getText().toString());
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());

        menu(screen, 0, R.string.alias_moxpaymerchantdetails_favorite_txt);
        // Favoriting updates the row's merchant in the adapter's list.
        assertTrue(shown(screen).get(0).merchant.favorite);

        menu(screen, 0, R.string.alias_ralrovel_cancelrecurring_btn_txt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        // The cancelled payment keeps its row, with its status changed.
        assertEquals("Cancelled", shown(screen).get(0).status);

        // The filter keeps the payments of the status picked.
        final FilterFragment filter = filter(screen);
        // The status value is a Memo whose text is matched against each payment's status.
        final Memo processed = new Memo();
        processed.text = "Processed";
        filter.statusField.setValue(processed);
        // A criterion counts only while its switch is on.
        filter.statusField.setSwitchOn(true);
        filter.applyButton.performClick();
        SignedIn.settle();
        // Two of the three payments remain; the one just cancelled is filtered out.
        assertEquals(2, shown(screen).size());
        assertTrue(shown(screen).stream().allMatch(payment -> payment.status.equals("Processed")));

        // The second tab's first customer opens the customer details screen.
        screen.customersAdapter.itemClickListener.onItemClick(screen.customersAdapter.items, 0);
        final Activity customer = SignedIn.launchStarted(dashboard);
        assertTrue(customer instanceof RalroVelViewCustomerDetails);
    }


    @Test
    public void scrollingPastTheFirstPageFetchesTheNextWhileTheServerHasMore() throws Exception {
        final SignedIn app = SignedIn.start();
        final org.json.JSONArray payments = app.server.customer("jordan").getJSONObject("merchantServices").getJSONArray("payments");
        // 18 copies of the first payment, each with a new id, an old date and 120.00, except the
        // last, which has 7.77. This makes the list longer than the 20 rows of the first page.
        for (int i = 0; i < 18; i++) {
            payments.put(new org.json.JSONObject(payments.getJSONObject(0).toString()).put("id", "mp-x" + i)
                    .put("date", "2001-01-01").put("amount", i == 17 ? "7.77" : "120.00"));
        }
        // The copies are added before sign-in, so the first fetch already sees them.
        app.logIn("jordan", "Harbor-2718");
        final RalroVelFragment screen = merchantPayments(SignedIn.launchStarted(app.splash));
        // The first page stops at 20 rows.
        assertEquals(20, shown(screen).size());

        // Asks for page 1 with 20 rows loaded, as scrolling to the end of the list would.
        screen.paymentsTab.scrollLoadListener.onLoadMore(1, 20);
        SignedIn.settle();
        // The 7.77 copy, only among the payments the next page brings, now shows.
        assertTrue(shown(screen).stream().anyMatch(payment -> payment.amount.equals(new BigDecimal("7.77"))));
    }


    @Test
    public void theAmountFilterKeepsThePaymentsFromLoToHiAndRefusesAReversedRange() throws Exception {
        final RalroVelFragment screen = merchantPayments(SignedIn.dashboard());
        final FilterFragment filter = filter(screen);
        filter.amountField.setSwitchOn(true);
        filter.amountField.loAmountEntry.setValue(new BigDecimal("1.00"));
        filter.amountField.hiAmountEntry.setValue(new BigDecimal("0.50"));
        filter.applyButton.performClick();
        SignedIn.settle();
        // A low of 1.00 above a high of 0.50 is refused with an error under the amount rows; the
        // payments stay as they were.
        assertEquals("Change amount", filter.amountField.getErrorView().getError().toString());

        filter.amountField.loAmountEntry.setValue(new BigDecimal("40.00"));
        filter.amountField.hiAmountEntry.setValue(new BigDecimal("100.00"));
        filter.applyButton.performClick();
        SignedIn.settle();
        // Between 40.00 and 100.00 only 85.00 and 45.00 remain, in list order; the third payment
        // falls outside the range.
        assertEquals(List.of(new BigDecimal("85.00"), new BigDecimal("45.00")),
                shown(screen).stream().map(payment -> payment.amount).toList());
    }


    @Test
    public void theDateFilterKeepsThePaymentsOfTheRangePicked() throws Exception {
        final RalroVelFragment screen = merchantPayments(SignedIn.dashboard());
        final FilterFragment filter = filter(screen);
        final DateCriteria range = new DateCriteria();
        range.preset = TransactionFilter.DatePreset.DATE_RANGE;
        // For a DATE_RANGE preset, modifiedDate holds the start of the range.
        range.modifiedDate = DateFormatter.parse("2026-11-25");
        range.endDate = DateFormatter.parse("2026-12-31");
        filter.dateField.setValue(range);
        filter.dateField.setSwitchOn(true);
        filter.applyButton.performClick();
        SignedIn.settle();
        // Only the 45.00 payment falls in the range.
        assertEquals(List.of(new BigDecimal("45.00")), shown(screen).stream().map(payment -> payment.amount).toList());
    }


    @Test
    public void aStatusFilterWithoutStatusesIsLeftOutAndTheFilterStillApplies() throws Exception {
        final RalroVelFragment screen = merchantPayments(SignedIn.dashboard());
        final FilterFragment filter = filter(screen);
        // An empty list of statuses adds no field, and the call returns null.
        assertNull(filter.addSpinnerFragment("Status", "empty_status_filter", List.of()));

        filter.applyButton.performClick();
        SignedIn.settle();
        // All three payments stay, since no criterion is switched on.
        assertEquals(3, shown(screen).size());
        // A filter that applies cleanly is dismissed.
        assertNull(screen.getChildFragmentManager().findFragmentByTag("filter_dialog"));
    }


    @Test
    public void theAmountFilterStillRefusesAReversedRangeAfterTheScreenIsRecreated() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        // The splash's next intent names the dashboard started after sign-in.
        final android.content.Intent intent = shadowOf(app.splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        final ActivityController<Activity> dashboard = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        SignedIn.settle();
        // Opens the filter before the recreation, so that the restored fragment manager brings it
        // back.
        filter(merchantPayments(dashboard.get()));

        // A configuration change, such as turning the device, builds the screen and its filter anew.
        dashboard.recreate();
        SignedIn.settle();
        final RalroVelFragment screen = (RalroVelFragment) ((FragmentActivity) dashboard.get())
                .getSupportFragmentManager().findFragmentByTag(RalroVelFragment.TAG);
        // The restored filter is found under the same tag, in the restored screen's child fragment
        // manager.
        final FilterFragment filter = (FilterFragment) screen.getChildFragmentManager().findFragmentByTag("filter_dialog");
        // The amount rows are drawn as when the filter was first opened: without their icons.
        assertEquals(android.view.View.GONE,
                filter.amountField.loAmountEntry.getView().findViewById(R.id.left_icon).getVisibility());
        filter.amountField.setSwitchOn(true);
        filter.amountField.loAmountEntry.setValue(new BigDecimal("1.00"));
        filter.amountField.hiAmountEntry.setValue(new BigDecimal("0.50"));
        // The same reversed range as the earlier test, now on the rebuilt filter.
        filter.applyButton.performClick();
        SignedIn.settle();
        assertEquals("Change amount", String.valueOf(filter.amountField.getErrorView().getError()));
        // The filter stays open as the same fragment, which shows the refusal left it in place.
        assertEquals(filter, screen.getChildFragmentManager().findFragmentByTag("filter_dialog"));
    }
}
