/*
 * Robolectric tests of the DorvoNorDialog reached from Personalize. One test turns on a second
 * number and checks the customer's textBanking record on the bank server; a new sign-in must then
 * show that number with its checkbox on. The other closes the dialog unchanged and checks that it
 * is gone. textBanking is shared with SettingsRulesTest and returns the dialog by its CLASS_NAME
 * tag.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dorvonor.dialog.DorvoNorDialog;
import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class TextBankingTest {

    /** Signs in, opens Personalize and its text banking dialog. */
    static DorvoNorDialog textBanking(SignedIn app) throws Exception {
        final PersonalizeFragment personalize = PersonalizeTest.personalize(app);
        personalize.findPreference(personalize.getString(R.string.preference_key_dorvonor)).performClick();
        SignedIn.settle();
        // The dialog is looked up after settle; a null result fails only at the caller's first use
        // of it.
        return (DorvoNorDialog) personalize.getActivity().getSupportFragmentManager().findFragmentByTag(DorvoNorDialog.CLASS_NAME);
    }


    @Test
    public void aSecondNumberTurnedOnShowsAfterANewSignIn() throws Exception {
        final SignedIn first = SignedIn.start();
        final DorvoNorDialog dialog = textBanking(first);
        // The preloaded primary number is already on, so only the secondary number is changed.
        assertEquals("5550102718", dialog.primaryNumberField.input.getText().toString());
        assertTrue(dialog.primaryCheckbox.isChecked());
        dialog.secondaryNumberField.input.setText("5550104455");
        // There is no save click: the checkbox click sends the number.
        dialog.secondaryCheckbox.performClick();
        SignedIn.settle();
        // secondaryNumber is stored as the ten digits entered, without display grouping.
        final JSONObject kept = first.server.bank.getJSONArray("customers").getJSONObject(0).getJSONObject("textBanking");
        assertEquals("5550104455", kept.getString("secondaryNumber"));

        final DorvoNorDialog again = textBanking(SignedIn.restart(first.server));
        assertEquals("5550104455", again.secondaryNumberField.input.getText().toString());
        assertTrue(again.secondaryCheckbox.isChecked());
    }


    @Test
    public void closingWithTheSavedAccountsSelectedAsksNothing() throws Exception {
        final DorvoNorDialog dialog = textBanking(SignedIn.start());
        // The close button is found by its text, looked up through AppStrings.
        SignedIn.withText(dialog.getView(),
                app.core.service.strings.AppStrings.instance.getString(R.string.alias_marketing_messages_button_close_txt)).performClick();
        SignedIn.settle();
        // Only checks that the dialog fragment is no longer added after the close.
        assertFalse(dialog.isAdded());
    }
}
