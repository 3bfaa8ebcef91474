/*
 * Runs the newer cards screens by swapping AppStrings' alias map before each test and restoring it
 * after. Tests open the cards from the dashboard button and wait for the slider's cards. They then
 * tap rows of its RecyclerViews after forcing a layout and follow the details activities those
 * rows start. Finally they compare what the app shows with the card JSON kept by the bank server.
 */
package app.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.cards.BankCardControlGroupDetailsUi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.cards.controls.CardSliderFragment;
import app.cards.controls.CardsDisplayFragment;
import app.core.service.strings.AppStrings;
import bank.BankServer;

/** The newer cards screens (alias_cards_should_use_legacy_ui false, which only a test can set). */
@RunWith(RobolectricTestRunner.class)
public class CardControlsScreensTest {

    private final Map<String, String> aliases = AppStrings.instance.aliases;

    @Before
    public void useTheNewerScreens() {
        // Replaces the whole map, so during each test this flag is the only alias set.
        final Map<String, String> newer = new HashMap<>();
        newer.put("alias_cards_should_use_legacy_ui", "false");
        AppStrings.instance.aliases = newer;
    }

    @After
    public void keepTheShippedScreen() {
        AppStrings.instance.aliases = aliases;
    }

    @Test
    public void aCardTurnedOffALimitAndItsSpendingLimitShowSoAfterAReload() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BaseActivity dashboard = (BaseActivity) CardRulesTest.signIn(server);
        CardSliderFragment slider = openCards(dashboard);

        // The debit card is tapped and turning it off confirmed.
        row(slider, R.id.cardSelector, 0).performClick();
        SignedIn.settle();
        LegacyCardsTest.confirm(slider.toggleDialog.dialog);
        // Confirming must mark the first card disabled on the server and unselected in the slider.
        assertTrue(card(server).getBoolean("disabled"));
        assertFalse(slider.cards.get(0).selected);

        // Its ATM limit is turned on, and its spending limit set, above its maximum first.
        details(dashboard, slider, 0).toggle.performClick();
        SignedIn.settle();
        // Control row 0 is the ATM limit toggle checked on the server below, and row 5 is the
        // spending limit. A value of 3000 must be refused with the amount error; 800 must then be
        // saved as the card's amount.
        final BankCardControlGroupDetailsUi spending = details(dashboard, slider, 5);
        spending.amountInput.setText("3000");
        spending.saveButton.performClick();
        assertEquals(spending.getString(R.string.alias_cards_spending_limit_amount_error_txt), String.valueOf(spending.amountInput.getError()));
        spending.amountInput.setText("800");
        spending.saveButton.performClick();
        SignedIn.settle();
        assertTrue(card(server).getJSONObject("options").getJSONObject("dailyAtmLimitToggle").getBoolean("enabled"));
        assertEquals("800", card(server).getString("amount"));

        // The cards screen opened again shows them as the bank keeps them.
        dashboard.onBackPressed();
        SignedIn.settle();
        // Going back closes the cards screen and reopening it loads the cards again, so these
        // checks read what the server kept rather than the earlier screen's state.
        slider = openCards(dashboard);
        assertFalse(slider.cards.get(0).selected);
        assertTrue(details(dashboard, slider, 0).toggle.isChecked());
        assertEquals("800", details(dashboard, slider, 5).amountInput.getText().toString());
    }


    @Test
    public void aSpendingLimitThatIsNoNumberShowsTheErrorInsteadOfCrashing() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final BaseActivity dashboard = (BaseActivity) CardRulesTest.signIn(server);
        final BankCardControlGroupDetailsUi spending = details(dashboard, openCards(dashboard), 5);
        // A lone dot is no number; saving it must show the same amount error as an amount over the
        // limit.
        spending.amountInput.setText(".");
        spending.saveButton.performClick();
        assertEquals(spending.getString(R.string.alias_cards_spending_limit_amount_error_txt), String.valueOf(spending.amountInput.getError()));
    }


    @Test
    public void aCardTheBankDoesNotLetBeTurnedOffStaysOnWithTheBanksReason() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final CardSliderFragment slider = openCards((BaseActivity) CardRulesTest.signIn(server));

        // The newer screens ask about any card; the bank refuses the credit card.
        row(slider, R.id.cardSelector, 1).performClick();
        SignedIn.settle();
        LegacyCardsTest.confirm(slider.toggleDialog.dialog);
        // Position 1 is the credit card. Its dialog still opens and is confirmed, the bank's
        // refusal arrives as a dialog message, and the card stays selected in the app and enabled
        // on the server.
        assertTrue(CardRulesTest.messages().contains("Your Rewards Visa ending 9017 cannot be turned on or off."));
        assertTrue(slider.cards.get(1).selected);
        assertFalse(CardRulesTest.card(server, 1).getBoolean("disabled"));
    }


    /** Opens the cards from the dashboard's button: the slider, once its cards are in. */
    static CardSliderFragment openCards(BaseActivity dashboard) throws Exception {
        // ButtonClickHandler runs the same action as the dashboard's cards button.
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_cards);
        SignedIn.settle();
        final CardsDisplayFragment display = SignedIn.shown(dashboard, CardsDisplayFragment.class);
        final CardSliderFragment slider = (CardSliderFragment) display.getChildFragmentManager()
                .findFragmentByTag(CardSliderFragment.class.getName());
        // Polls up to 20 times at 100 ms, about two seconds in all. If no cards have arrived by
        // then, the slider is returned empty.
        for (int i = 0; i < 20 && slider.cards.isEmpty(); i++) { // the cards come on a background stream
            Thread.sleep(100);
            SignedIn.settle();
        }
        return slider;
    }


    /** @return the row at the position of the slider's list, laid out on a phone's width (the first card in the middle) */
    static View row(CardSliderFragment slider, int list, int position) {
        // list is the id of a RecyclerView inside the slider's view.
        final RecyclerView view = slider.getView().findViewById(list);
        // Measuring and laying out at a fixed 400 by 800 pixels creates view holders for the
        // positions that fit. For a position that was not laid out,
        // findViewHolderForAdapterPosition returns null and this line throws.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }


    /** Taps the selected card's control row at the position and opens the details it starts. */
    static BankCardControlGroupDetailsUi details(BaseActivity dashboard, CardSliderFragment slider, int position) throws Exception {
        // Lays out the card selector before the controls list is laid out and tapped.
        row(slider, R.id.cardSelector, 0);
        row(slider, R.id.cardControlsDisplay, position).performClick();
        SignedIn.settle();
        // The details activity is built from the intent the dashboard recorded as started, then
        // settled so its content is loaded.
        final BankCardControlGroupDetailsUi details = Robolectric.buildActivity(BankCardControlGroupDetailsUi.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        SignedIn.settle();
        return details;
    }


    /**
     * The server's first card, read live through CardRulesTest.card.
     */
    static JSONObject card(BankServer server) throws Exception {
        return CardRulesTest.card(server, 0);
    }
}
