/*
 * Tests how the legacy cards screen reacts when the bank refuses a change. The cases are a card
 * marked not toggleable, toggling stopped on the server after the list loaded, and a limit change
 * for a card removed from the server. The server's card JSON is edited in place between steps, and
 * refusals are read from the texts of the dialogs shown. The static signIn, card and messages
 * helpers are also used by the newer cards tests.
 */
package app.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dortevik.SignedIn;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cards.legacy.LegacyCardsFragment;
import bank.BankServer;

/** What the bank refuses to change on a card, and what the app does then. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    @Test
    public void aCardThatCannotBeToggledIsNotAskedAboutAndTheServerRefusesOneItWillNoLongerToggle() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final LegacyCardsFragment cards = LegacyCardsTest.openCards(signIn(server));

        // The credit card is not one the customer may turn off: the app says so and asks nothing.
        LegacyCardsTest.row(cards, 1).mainCardImage.performClick();
        SignedIn.settle();
        // The second card is not toggleable, so the tap shows only a snackbar and the toggle
        // dialog is never created.
        assertEquals("this card cannot be toggled on or off", SignedIn.snackbar(cards.getActivity()));
        assertNull(cards.cardToggleDialog.getDialog());

        // The bank stops the debit card's toggling after the list was loaded.
        card(server, 0).put("toggleable", false);
        // The app still holds the list it loaded, so the dialog opens; confirming it then gets the
        // server's refusal, because toggleable was switched off in the server's JSON just before.
        LegacyCardsTest.row(cards, 0).mainCardImage.performClick();
        LegacyCardsTest.confirm(cards.cardToggleDialog);
        assertTrue(messages().contains("Your Everyday Debit ending 4821 cannot be turned on or off."));
        // Neither the app's copy nor the server's card may end up disabled.
        assertFalse(LegacyCardsTest.card(0).disabled);
        assertFalse(card(server, 0).getBoolean("disabled"));
    }


    @Test
    public void aLimitOfACardTheBankNoLongerHasIsRefused() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final LegacyCardsFragment cards = LegacyCardsTest.openCards(signIn(server));

        // The first card is removed on the server after the list loaded. The limit change then
        // names a card the bank no longer has, the refusal message appears, and the app's option
        // stays off.
        server.customer("jordan").getJSONArray("cards").remove(0);
        LegacyCardsTest.option(cards, 0, "dailyAtmLimitToggle").performClick();
        LegacyCardsTest.confirm(cards.categoryDialog);

        assertTrue(messages().contains("The card or its control was not found."));
        assertFalse(LegacyCardsTest.card(0).options.get("dailyAtmLimitToggle").enabled);
    }


    static Activity signIn(BankServer server) throws Exception {
        // Starts the app against this server and returns the activity that signIn gives.
        return SignedIn.start(server).signIn();
    }


    static JSONObject card(BankServer server, int position) throws Exception {
        // Returns the object held in the server's own data, so a put on it changes what the server
        // answers from then on.
        return server.customer("jordan").getJSONArray("cards").getJSONObject(position);
    }


    /** @return the messages of the dialogs shown */
    static List<String> messages() {
        // Maps each shown dialog to the text of its standard message view, with null for a dialog
        // that has none, in the order ShadowDialog recorded them.
        return ShadowDialog.getShownDialogs().stream()
                .map(dialog -> (TextView) dialog.findViewById(android.R.id.message))
                .map(view -> view == null ? null : view.getText().toString())
                .collect(Collectors.toList());
    }
}
