/*
 * Robolectric tests that save alert delivery choices on the email and text alert screens, then
 * sign in again against the same bank server and check that the screens show what was saved. The
 * shared delivery helper goes from sign-in through the auxiliary menu to the alerts list and opens
 * one delivery screen by its title. field reads the text box inside a TextInputLayout. Each test
 * keeps first.server and passes it to SignedIn.restart, so the second session reads from the
 * server the first one wrote to.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.alerts.activity.ConfigureEmailActivity;
import com.dortevik.app.alerts.activity.ConfigureSmsActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigFragment;
import app.core.service.strings.AppStrings;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class AlertDeliveryTest {

    /** Signs in, opens the alerts from the auxiliary menu and one of its delivery screens by its title. */
    static <T extends Activity> T delivery(SignedIn app, int title) throws Exception {
        final Activity dashboard = app.signIn();
        // tapEntry takes a container view and an entry id, here the dashboard menu and its
        // auxiliary menu button; launchStarted then returns the activity that tap started.
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        SignedIn.tapEntry(aux.findViewById(R.id.menulist), R.id.btn_alerts);
        final Activity alerts = SignedIn.launchStarted(aux);
        // Stops early if the alerts screen is not showing ConfigFragment, before any title is
        // looked up.
        assertTrue(SignedIn.shows(alerts, ConfigFragment.class));
        // Clicks the view whose text is the title string looked up through AppStrings. The generic
        // return lets a caller assign the started screen straight to ConfigureEmailActivity or
        // ConfigureSmsActivity.
        SignedIn.withText(alerts.getWindow().getDecorView(), AppStrings.instance.getString(title)).performClick();
        return SignedIn.launchStarted(alerts);
    }


    /**
     * A null from findViewById passes the cast and then fails on getEditText; an id naming another
     * view type fails the cast.
     */
    static EditText field(Activity screen, int id) {
        return ((TextInputLayout) screen.findViewById(id)).getEditText();
    }


    @Test
    public void theAlertEmailAddressesSavedShowAfterANewSignIn() throws Exception {
        final SignedIn first = SignedIn.start();
        final ConfigureEmailActivity email = delivery(first, R.string.alias_alerts_emailalerts_title_txt);
        // Checks the preloaded primary address before editing it, so the later checks show a
        // change and not the starting value.
        assertEquals("jordan.avery@example.com", field(email, R.id.configure_delivery_options_input_label).getText().toString());
        field(email, R.id.configure_delivery_options_input_label).setText("jordan@example.org");
        field(email, R.id.configure_delivery_options_input_label_optional).setText("avery@example.net");
        email.findViewById(R.id.save_button).performClick();
        // Save finishes the screen only once it accepts the input; SettingsRulesTest shows
        // isFinishing staying false when it refuses.
        SignedIn.settle();
        assertTrue(email.isFinishing());

        // A new sign-in on the same server: the addresses checked below are read back from what
        // the save left there.
        final ConfigureEmailActivity again = delivery(SignedIn.restart(first.server), R.string.alias_alerts_emailalerts_title_txt);
        assertEquals("jordan@example.org", field(again, R.id.configure_delivery_options_input_label).getText().toString());
        assertEquals("avery@example.net", field(again, R.id.configure_delivery_options_input_label_optional).getText().toString());
    }


    @Test
    public void aSecondTextAlertNumberActivatedShowsAfterANewSignIn() throws Exception {
        final SignedIn first = SignedIn.start();
        final ConfigureSmsActivity sms = delivery(first, R.string.alias_alerts_smsalerts_title_txt);
        // The first number starts activated, so only the second number and its toggle are changed.
        assertTrue(((CompoundButton) sms.findViewById(R.id.field_one_toggle)).isChecked());
        field(sms, R.id.configure_delivery_options_input_label_optional).setText("5550104455");
        ((CompoundButton) sms.findViewById(R.id.field_two_toggle)).setChecked(true);
        // There is no save click on this screen: checking the second toggle sends the number, and
        // secondaryActivated reports whether it took.
        SignedIn.settle();
        assertTrue(sms.secondaryActivated);

        final ConfigureSmsActivity again = delivery(SignedIn.restart(first.server), R.string.alias_alerts_smsalerts_title_txt);
        // The ten digits entered come back grouped for display as area code, exchange and line.
        assertEquals("(555) 010-4455", field(again, R.id.configure_delivery_options_input_label_optional).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.field_two_toggle)).isChecked());
    }
}
