/*
 * Robolectric tests of input the settings screens refuse: a blank or repeated alert email, and
 * text banking and text alert numbers that are not ten digits. Each test opens its screen through
 * the helpers of AlertDeliveryTest or TextBankingTest and enters the bad value. It then checks the
 * error shown and that the customer record on the bank server is unchanged. customer reads the
 * first customer on the server, and showsMessage looks for a text in the latest dialog.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.CompoundButton;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.alerts.activity.ConfigureEmailActivity;
import com.dortevik.app.alerts.activity.ConfigureSmsActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.service.strings.AppStrings;
import app.dorvonor.dialog.DorvoNorDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    static JSONObject customer(SignedIn app) throws Exception {
        // Index 0 is taken as the signed-in customer, as the other tests in this package also
        // assume.
        return app.server.bank.getJSONArray("customers").getJSONObject(0);
    }


    static void showsMessage(String message) {
        // The message doubles as the failure text, so a missing message is named in the report.
        assertNotNull(message, SignedIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
    }


    @Test
    public void aBlankPrimaryOrTheSameAddressTwiceIsNotSent() throws Exception {
        final SignedIn app = SignedIn.start();
        final ConfigureEmailActivity email = AlertDeliveryTest.delivery(app, R.string.alias_alerts_emailalerts_title_txt);
        final TextInputLayout primary = email.findViewById(R.id.configure_delivery_options_input_label);
        final TextInputLayout secondary = email.findViewById(R.id.configure_delivery_options_input_label_optional);

        // Two spaces count as blank. The error is read right after the click with no settle, so it
        // is set during the click itself.
        primary.getEditText().setText("  ");
        email.findViewById(R.id.save_button).performClick();
        assertEquals(AppStrings.instance.getString(R.string.alias_alerts_save_errormessage_invalid_email_txt), primary.getError());

        // The same address in both fields passes the primary check but is flagged as a duplicate
        // on the secondary field.
        primary.getEditText().setText("jordan.avery@example.com");
        secondary.getEditText().setText("jordan.avery@example.com");
        email.findViewById(R.id.save_button).performClick();
        SignedIn.settle();
        assertEquals(AppStrings.instance.getString(R.string.alias_alerts_save_errormessage_duplicate_emails_txt), secondary.getError());
        assertFalse(email.isFinishing());
        // The server still holds an empty secondary address, so nothing was sent.
        assertEquals("", customer(app).getJSONObject("alerts").getString("secondaryEmail"));
    }


    @Test
    public void aTextBankingNumberThatIsNotTenDigitsIsRefused() throws Exception {
        final SignedIn app = SignedIn.start();
        final DorvoNorDialog dialog = TextBankingTest.textBanking(app);
        // Five digits for the second number; clicking its checkbox is what submits it.
        dialog.secondaryNumberField.input.setText("12345");
        dialog.secondaryCheckbox.performClick();
        SignedIn.settle();

        showsMessage("Please enter a 10-digit mobile phone number.");
        // optBoolean gives false when secondaryEnabled is absent, so this also passes if the key
        // was never written.
        assertFalse(customer(app).getJSONObject("textBanking").optBoolean("secondaryEnabled"));
        // The dialog loads the settings again: the number refused is gone.
        assertEquals("", dialog.secondaryNumberField.input.getText().toString());
    }


    @Test
    public void aTextAlertNumberTheServerRefusesStaysOff() throws Exception {
        final SignedIn app = SignedIn.start();
        final ConfigureSmsActivity sms = AlertDeliveryTest.delivery(app, R.string.alias_alerts_smsalerts_title_txt);
        // Three digits; the refusal shows as the message below, with the toggle set back off and
        // entry 2 on the server still not activated.
        AlertDeliveryTest.field(sms, R.id.configure_delivery_options_input_label_optional).setText("555");
        final CompoundButton toggle = sms.findViewById(R.id.field_two_toggle);
        toggle.setChecked(true);
        SignedIn.settle();

        showsMessage("Please enter a 10-digit mobile phone number.");
        assertFalse(toggle.isChecked());
        // The sms entries are keyed by the strings 1 and 2; entry 2 belongs to the second number.
        assertFalse(customer(app).getJSONObject("alerts").getJSONObject("sms").getJSONObject("2").getBoolean("activated"));
    }
}
