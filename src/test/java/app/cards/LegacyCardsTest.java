/*
 * Drives the cards screen, which the legacy UI alias selects, through the running app. Each test
 * opens the cards from the dashboard, clicks a row's card image or one of its option buttons, and
 * confirms the dialog that follows. Tests that change a card then reload the list from the server.
 * Assertions read the card model the app keeps in its config, so a check made after a reload tests
 * what the server sent back, not what the screen last drew. The static helpers must be called with
 * the cards fragment already shown, because row, option and reload all reach into its views.
 */
package app.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import com.dortevik.app.cards_legacy.activity.LegacyCardsMerchantControlsActivity;
import com.dortevik.app.cards_legacy.activity.LegacyCardsSpendingLimitActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.cards.legacy.LegacyCardsFragment;
import app.cards.legacy.list.CardOptionsAdapter;
import app.cards.legacy.list.CardViewHolder;
import app.core.model.cards.BankCard;
import app.dialog.ResultDialog;

/** The cards screen that alias_cards_should_use_legacy_ui picks (true, as the app ships). */
@RunWith(RobolectricTestRunner.class)
public class LegacyCardsTest {

    /**
     * Checks the first card as the server sends it, and that the screen draws as many option
     * buttons as the card has options. Both counts are 6 here.
     */
    @Test
    public void theCardsComeWithTheirControls() throws Exception {
        final LegacyCardsFragment cards = openCards(SignedIn.dashboard());

        final BankCard card = card(0);
        assertEquals("Everyday Debit", card.name);
        assertTrue(card.toggleable);
        assertEquals("2500", card.maxAmount);
        // The options map is keyed by the option's name, which is the same key that option() looks
        // up in the row's grid adapter.
        assertEquals(6, card.options.size());
        assertTrue(card.options.get("foreignTransactionsToggle").enabled);
        assertEquals("gas", card.merchantTypes.get(0).code);
        // Two cards in the list, while only card 0 is examined in detail.
        assertEquals(2, cards.recyclerView.getAdapter().getItemCount());
        assertEquals(6, row(cards, 0).optionGrid.getAdapter().getCount());
    }


    /**
     * Clicking the card image asks through cardToggleDialog before the card changes. A second
     * click and confirm flips the card back, so the test leaves the card enabled after the last
     * reload.
     */
    @Test
    public void aCardIsTurnedOffAndStaysOffAfterAReload() throws Exception {
        final LegacyCardsFragment cards = openCards(SignedIn.dashboard());

        row(cards, 0).mainCardImage.performClick();
        confirm(cards.cardToggleDialog);
        assertTrue(card(0).disabled);

        reload(cards);
        // Checking both flags after the reload shows that the server kept the change and that the
        // client did not just set a local flag.
        assertTrue(card(0).disabled);
        assertFalse(card(0).enabled);

        row(cards, 0).mainCardImage.performClick();
        confirm(cards.cardToggleDialog);
        reload(cards);
        assertTrue(card(0).enabled);
    }


    /**
     * Turning on one limit must not turn on its sibling. The POS limit is never touched, so it
     * stays off after the reload.
     */
    @Test
    public void anAtmLimitIsTurnedOnAndStaysOnAfterAReload() throws Exception {
        final LegacyCardsFragment cards = openCards(SignedIn.dashboard());

        option(cards, 0, "dailyAtmLimitToggle").performClick();
        confirm(cards.categoryDialog);
        assertTrue(card(0).options.get("dailyAtmLimitToggle").enabled);

        reload(cards);
        assertTrue(card(0).options.get("dailyAtmLimitToggle").enabled);
        assertFalse(card(0).options.get("dailyPosLimitToggle").enabled);
    }


    /**
     * The merchant controls screen is started for a result. Robolectric only records the start, so
     * the test builds that activity from the recorded intent and later hands its result back to
     * the dashboard.
     */
    @Test
    public void merchantControlsAreTurnedOnAndAMerchantTypeLeftOut() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final LegacyCardsFragment cards = openCards(dashboard);

        option(cards, 0, "filterMerchantTypes").performClick();
        confirm(cards.categoryDialog);
        // The recorded intent is needed twice: once to build the screen and once to route its
        // result back through receiveResult.
        final ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        final LegacyCardsMerchantControlsActivity controls =
                Robolectric.buildActivity(LegacyCardsMerchantControlsActivity.class, started.intent).setup().get();
        SignedIn.settle();

        ((LinearLayout) controls.cardGridLayout.getChildAt(0)).getChildAt(0).performClick(); // gas stations
        // The click above deselects the first merchant type, gas stations. Save then finishes the
        // screen with its result.
        controls.saveButton.performClick();
        SignedIn.settle();
        assertTrue(controls.isFinishing());
        // Delivers the result as Android would, so the cards screen can send the change to the
        // server before the reload.
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(controls).getResultCode(), shadowOf(controls).getResultIntent());
        SignedIn.settle();

        reload(cards);
        assertTrue(card(0).options.get("filterMerchantTypes").enabled);
        assertEquals("gas", card(0).merchantTypes.get(0).code);
        // Only the first type was deselected, so the second type must still be selected after the
        // round trip.
        assertFalse(card(0).merchantTypes.get(0).selected);
        assertTrue(card(0).merchantTypes.get(1).selected);
    }


    /**
     * The card's maxAmount is 2500. With 3000.00 the screen shows the amount error and stays open.
     * With 800.00 it finishes and returns its result.
     */
    @Test
    public void aSpendingLimitAboveTheCardsMaximumIsRefusedAndOneBelowIsSaved() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final LegacyCardsFragment cards = openCards(dashboard);

        option(cards, 0, "filterTransactionAmount").performClick();
        confirm(cards.categoryDialog);
        final ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        final LegacyCardsSpendingLimitActivity limit =
                Robolectric.buildActivity(LegacyCardsSpendingLimitActivity.class, started.intent).setup().get();
        SignedIn.settle();

        limit.amountInput.setText("3000.00");
        limit.saveButton.performClick();
        SignedIn.settle();
        assertEquals(limit.getString(R.string.alias_cards_spending_limit_amount_error_txt), String.valueOf(limit.amountInput.getError()));
        // A refused amount must not finish the screen, or the bad value's result would reach the
        // cards screen.
        assertFalse(limit.isFinishing());

        limit.amountInput.setText("800.00");
        limit.saveButton.performClick();
        SignedIn.settle();
        assertTrue(limit.isFinishing());
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(limit).getResultCode(), shadowOf(limit).getResultIntent());
        SignedIn.settle();

        reload(cards);
        assertTrue(card(0).options.get("filterTransactionAmount").enabled);
        // compareTo ignores scale, so a stored "800" and an entered "800.00" both count as equal.
        assertEquals(0, new BigDecimal("800").compareTo(new BigDecimal(card(0).amount)));
    }


    /** Opens the cards from the dashboard's button. */
    static LegacyCardsFragment openCards(Activity dashboard) throws Exception {
        // Goes through the same click handler that the dashboard's cards button uses, rather than
        // attaching the fragment directly.
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_cards);
        SignedIn.settle();
        return SignedIn.shown(dashboard, LegacyCardsFragment.class);
    }


    /** @return the card the app keeps at the position */
    static BankCard card(int position) {
        // Reads the card list that the app holds in its config. A reload replaces it, so call this
        // again after each reload instead of keeping an old reference.
        return App.instance.getConfig().cardData.cardList.cards.get(position);
    }


    /**
     * Returns the bound view holder of a card row, or null if the position has no holder even
     * after layout.
     */
    static CardViewHolder row(LegacyCardsFragment cards, int position) throws Exception {
        // The user scrolls the card into view.
        final RecyclerView list = cards.recyclerView;
        // Scrolling alone only asks for a position. The measure and layout calls at the list's
        // current size make the RecyclerView bind the row now, so findViewHolderForAdapterPosition
        // can return it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return (CardViewHolder) cards.recyclerView.findViewHolderForAdapterPosition(position);
    }


    /** @return the option button of a card's control, as the card's row shows it */
    static View option(LegacyCardsFragment cards, int position, String key) throws Exception {
        // The row's grid holds the card's option buttons, and its adapter keeps the options in
        // grid order.
        final GridView grid = row(cards, position).optionGrid;
        final CardOptionsAdapter options = (CardOptionsAdapter) grid.getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            // Keys are compared in order, so the first option with a matching key wins. If no key
            // matches, the AssertionError names the missing option.
            if (options.options.get(i).key.equals(key)) {
                // Builds a fresh button through the adapter with no view to recycle. Its click
                // handling is the same as on the row shown.
                return options.getView(i, null, grid);
            }
        }
        throw new AssertionError("no option " + key);
    }


    /** Taps the positive button of a dialog that is showing. */
    static void confirm(ResultDialog dialog) throws Exception {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settle step lets the work the button starts finish before the caller's assertions
        // run.
        SignedIn.settle();
    }


    /** Pulls the list down: the screen loads the cards again from the server. */
    static void reload(LegacyCardsFragment cards) throws Exception {
        // The refresh listener is a private field of SwipeRefreshLayout. Reading it by reflection
        // and calling onRefresh has the same effect as a pull, without touch events. This depends
        // on the field keeping the name mListener.
        final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(cards.swipeRefresh)).onRefresh();
        SignedIn.settle();
    }
}
