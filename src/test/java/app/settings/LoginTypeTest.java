/*
 * Robolectric tests of the login type and language lists on the Personalize screen. The first test
 * gives the shadow fingerprint manager a sensor and switches the login type to fingerprint through
 * the preference's change listener. It then fills the enrolment dialog and checks both the
 * preference and the customer record on the bank server, and finally switches back to password.
 * The second test only reads the lists' entries. An @After step turns the fingerprint setting off
 * again.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import com.dortevik.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.core.domain.banking.support.view.utils.Analytics;
import app.login.FingerprintChecker;
import app.login.LoginTypeStore;
import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginTypeTest {

    @After
    public void forgetTheFingerprintSetting() {
        // JUnit runs @After after a failing test too, so a test that stops midway still leaves the
        // setting off for the next one.
        new FingerprintChecker(RuntimeEnvironment.getApplication()).getConfig().settings.enabled = false;
    }


    @Test
    public void fingerprintLoginTurnedOnAndBackToThePasswordIsKept() throws Exception {
        // The device has a sensor and no finger enrolled with the app yet.
        final ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        final SignedIn first = SignedIn.start();
        final PersonalizeFragment personalize = PersonalizeTest.personalize(first);
        final ListPreference loginType = personalize.findPreference(
                new LoginTypeStore(personalize.requireContext()).getPreferenceKey());
        assertEquals("PASSWORD", loginType.getValue());

        // callChangeListener only runs the listener, as a user's choice would; the later getValue
        // check shows that the path the listener started also set the value.
        loginType.callChangeListener("FINGERPRINTLOGIN");
        SignedIn.settle();
        final AlertDialog enrol = (AlertDialog) ShadowDialog.getLatestDialog();
        // The two fields are found through the parent of the first EditText in the dialog; the
        // order of that parent's children decides which entry goes into which field.
        final ViewGroup fields = (ViewGroup) PersonalizeTest.editText(enrol.getWindow().getDecorView()).getParent();
        ((EditText) fields.getChildAt(0)).setText("jordan");
        ((EditText) fields.getChildAt(1)).setText("Harbor-2718");
        enrol.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        assertEquals("FINGERPRINTLOGIN", loginType.getValue());
        // customer is fetched once here and read again after the switch back to password.
        final JSONObject customer = first.server.bank.getJSONArray("customers").getJSONObject(0);
        assertTrue(customer.has("fingerprint"));

        loginType.callChangeListener("PASSWORD");
        SignedIn.settle();
        assertEquals("PASSWORD", loginType.getValue());
        // The return to password is checked through the FINGERPRINTLOGIN flag under the customer's
        // settings, which must read false.
        assertFalse(customer.getJSONObject("settings").getBoolean("FINGERPRINTLOGIN"));
    }


    @Test
    public void theLanguagesAndAutoLoginTheBankOffersAreListed() throws Exception {
        final PersonalizeFragment personalize = PersonalizeTest.personalize(SignedIn.start());

        final ListPreference languages = personalize.findPreference(Analytics.languagePreferenceKey());
        // Entry values are compared as a whole array, so an extra language or a swapped order
        // fails.
        assertArrayEquals(new CharSequence[] {"en", "es"}, languages.getEntryValues());
        assertEquals("English", languages.getEntries()[0].toString());
        final ListPreference loginType = personalize.findPreference(
                new LoginTypeStore(personalize.requireContext()).getPreferenceKey());
        // Only membership is checked for AUTOLOGIN, so other login types may be listed in any
        // order.
        assertTrue(java.util.Arrays.asList(loginType.getEntryValues()).contains("AUTOLOGIN"));
    }
}
