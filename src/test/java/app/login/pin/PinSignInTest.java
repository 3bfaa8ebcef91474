/*
 * Tests PIN sign-in. One path turns the PIN on in the Personalize settings, sets it, restarts and
 * signs in with it. The other path registers the device on the server directly and expects the
 * server's wrong-PIN message. Both type the PIN through enterPin into the sign-in dialog's
 * passcode view. The PIN setting sits on the shared AppStrings instance, so the @After method
 * clears it.
 */
package app.login.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.auxiliarymenu.activity.AuxiliaryBaseActivity;
import com.dortevik.app.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppState;
import app.core.service.strings.AppStrings;
import app.dialog.ResultDialog;
import app.login.dialog.LoginDialogFragment;
import bank.BankServer;
import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class PinSignInTest {

    @After
    public void forgetThePinSetting() {
        // Clears the flag that the first test turns on, so later tests do not open with PIN
        // sign-in.
        AppStrings.instance.settings.pinLoginEnabled = false;
    }


    @Test
    public void aPinTurnedOnInTheSettingsSignsInToTheDashboard() throws Exception {
        final SignedIn first = SignedIn.start();
        first.logIn("jordan", "Harbor-2718");
        // The dashboard only serves as the context for the settings intent below.
        final Activity dashboard = SignedIn.launchStarted(first.splash);
        // The auxiliary menu's Personalize entry opens the settings screen.
        final AuxiliaryBaseActivity settings = Robolectric.buildActivity(AuxiliaryBaseActivity.class,
                new Intent(dashboard, AuxiliaryBaseActivity.class).putExtra("FragmentToLaunch", PersonalizeFragment.TAG))
                .setup().get();
        SignedIn.settle();
        final PersonalizeFragment personalize = (PersonalizeFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(PersonalizeFragment.TAG);
        // The PIN preference is found by its string key, and the click goes straight to the
        // fragment's handler instead of through the preference list.
        final Preference pin = personalize.findPreference(settings.getString(R.string.preference_key_pin));
        personalize.onPreferenceClick(pin);
        // Settling shows the confirmation dialog tagged "dialog_pin_login_enabled"; button1 is its
        // positive button.
        SignedIn.settle();
        ((ResultDialog) settings.getSupportFragmentManager().findFragmentByTag("dialog_pin_login_enabled"))
                .getDialog().findViewById(android.R.id.button1).performClick();
        SignedIn.settle();
        // The new PIN, twice.
        final AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The PIN dialog's custom view holds a LinearLayout whose first two children are the new
        // PIN and its repeat; both must match.
        final LinearLayout fields = (LinearLayout) ((ViewGroup) pinDialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("1357");
        ((EditText) fields.getChildAt(1)).setText("1357");
        // Settling after the positive button lets the new PIN reach the server before the restart.
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        // Passing the first launch's server means the PIN registered in the first launch is what
        // the new launch checks against.
        final SignedIn app = SignedIn.restart(first.server);
        enterPin(app, "1357");

        assertTrue(SignedIn.launchStarted(app.splash) instanceof DashboardActivity);
    }


    @Test
    public void aWrongPinShowsTheServersMessage() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // Maps this device's id to the test username in the server's pinLogin data, so start-up
        // offers PIN sign-in without going through the settings.
        server.bank.getJSONObject("pinLogin").getJSONObject("devices")
                .put(String.valueOf(AppState.client.getDeviceId()), "jordan");
        final SignedIn app = SignedIn.start(server);
        // The PIN is not the registered one, so the server answers with the message checked below
        // and the dialog stays open.
        enterPin(app, "1111");

        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The PIN you entered is incorrect.", message.getText().toString());
        assertNotNull(app.loginDialog());
    }


    /** Types the PIN into the sign-in dialog's passcode view. */
    static void enterPin(SignedIn app, String pin) throws Exception {
        // The cast only works while the sign-in dialog is a LoginDialogFragment; entering text in
        // the passcode input and settling is all it takes to submit.
        final LoginDialogFragment dialog = (LoginDialogFragment) app.loginDialog();
        dialog.passcodeView.input.setText(pin);
        SignedIn.settle();
    }
}
