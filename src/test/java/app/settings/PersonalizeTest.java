/*
 * Robolectric tests that change the primary account, the start screen and an account's nickname on
 * the Personalize screen, and check that each is still in place after a new sign-in against the
 * same bank server. The personalize helper reaches the screen from the dashboard's auxiliary menu
 * and returns the fragment by its tag. LoginTypeTest, SyncIntervalTest and TextBankingTest reuse
 * that helper, and LoginTypeTest also reuses editText, a depth-first search for the first EditText
 * in a view tree. The @After step sets the shared start screen registry back to accounts.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.statements.StatementsFragment;
import app.ui.theme.StartScreenRegistry;
import bank.BankServer;
import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class PersonalizeTest {

    /** Signs in and opens Personalize from the auxiliary menu. */
    static PersonalizeFragment personalize(SignedIn app) throws Exception {
        final Activity dashboard = app.signIn();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        SignedIn.tapEntry(aux.findViewById(R.id.menulist), R.id.btn_personalize);
        final FragmentActivity settings = SignedIn.launchStarted(aux);
        // findFragmentByTag returns null when no fragment has this tag, and the cast lets null
        // through, so a caller fails only at its first use of the result.
        return (PersonalizeFragment) settings.getSupportFragmentManager().findFragmentByTag(PersonalizeFragment.TAG);
    }




    @Test
    public void thePrimaryAccountChosenIsTheFirstAfterANewSignIn() throws Exception {
        final SignedIn first = SignedIn.start();
        final PersonalizeFragment personalize = personalize(first);
        final Preference primary = personalize.findPreference(personalize.getString(R.string.preference_key_primary_account));
        // The click handler is called directly with the preference, not through a tap on its row.
        personalize.onPreferenceClick(primary);
        SignedIn.settle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final ListView list = dialog.getListView();
        // Row 1, the second row, is used as both the position and the id for performItemClick; its
        // text is captured first so it can be compared with the summary afterwards.
        final String chosen = list.getAdapter().getItem(1).toString();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        SignedIn.settle();
        assertEquals(chosen, primary.getSummary().toString());

        // Only the server carries over; restart builds the second session on it.
        final BankServer server = first.server;
        final PersonalizeFragment again = personalize(SignedIn.restart(server));
        assertEquals(chosen, again.findPreference(again.getString(R.string.preference_key_primary_account)).getSummary().toString());
    }


    @After
    public void backToTheAccountsStartScreen() {
        // The registry is a single shared instance, so each test here ends with it set back to the
        // accounts screen's fragment name, whichever test changed it.
        StartScreenRegistry.getInstance().setStartScreen(StartScreenRegistry.StartScreen.ACCOUNTS.fragmentName);
    }


    @Test
    public void theStartScreenChosenOpensAfterANewSignIn() throws Exception {
        final SignedIn first = SignedIn.start();
        final PersonalizeFragment personalize = personalize(first);
        final ListPreference startScreen = personalize.findPreference(personalize.getString(R.string.preference_key_startscreen));
        // The value given is the fragment's class name, the same form the server's startScreen
        // field is checked for below.
        startScreen.callChangeListener(StatementsFragment.class.getName());
        SignedIn.settle();
        assertEquals(StatementsFragment.class.getName(), startScreen.getValue());
        assertEquals(StatementsFragment.class.getName(), first.server.bank.getJSONArray("customers")
                .getJSONObject(0).getString("startScreen"));

        final SignedIn app = SignedIn.restart(first.server);
        // The saved start screen is checked by what the first screen after the new sign-in shows,
        // not by reading the preference.
        assertTrue(SignedIn.shows(app.signIn(), StatementsFragment.class));
    }


    @Test
    public void anAccountsNicknameShowsAfterANewSignInAndAHiddenAccountStaysHidden() throws Exception {
        final SignedIn first = SignedIn.start();
        // The account is marked hidden on the server before the screen opens, so the screen loads
        // it already hidden.
        SignedIn.account(first.server, "100200301").put("hidden", true);
        final PersonalizeFragment personalize = personalize(first);
        // Each account row's key is the account preference key, an underscore and the account
        // number.
        final String row = personalize.getString(R.string.preference_key_account) + "_100200301";
        personalize.findPreference(row).performClick();
        SignedIn.settle();
        final androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The nickname field is found by searching the dialog's window, not by an id.
        editText(dialog.getWindow().getDecorView()).setText("Bills");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        assertEquals("Bills", personalize.findPreference(row).getTitle().toString());
        // Renaming must leave the hidden flag the server already held.
        assertTrue(SignedIn.account(first.server, "100200301").getBoolean("hidden"));

        final PersonalizeFragment again = personalize(SignedIn.restart(first.server));
        assertEquals("Bills", again.findPreference(row).getTitle().toString());
    }


    /** @return the first text field in the view tree */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition makes a plain View skip the loop. Children
        // are searched in order, each subtree fully before the next sibling, so the first field in
        // layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // null when the tree holds no EditText; callers call setText on the result straight away.
        return null;
    }
}
