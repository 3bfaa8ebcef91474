/*
 * Robolectric test that picks the sync interval value 3600 and turns on account shortcuts on the
 * Personalize screen. It checks that dynamic shortcuts exist and that both choices still show
 * after a new sign-in against the same bank server. WorkManager is initialized by hand with an
 * executor that runs each task on the calling thread. The @After step calls
 * SignedIn.forgetWorkManager, because WorkManager refuses a second initialize in the same process.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutManager;

import androidx.preference.CheckBoxPreference;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.preference.ListPreference;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.personalize.PersonalizeFragment;

@RunWith(RobolectricTestRunner.class)
public class SyncIntervalTest {

    @After
    public void forgetTheWorkManager() throws Exception {
        // Runs after every test here, failing or not.
        SignedIn.forgetWorkManager();
    }


    @Test
    public void aSyncIntervalAndAccountShortcutsChosenStayChosen() throws Exception {
        // What the work library's start-up provider does on a device (the host starts no providers).
        WorkManager.initialize(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Runnable::run).build());
        // The Runnable::run executor runs each task on the calling thread, so no background thread
        // has to be waited for.
        final SignedIn first = SignedIn.start();
        final PersonalizeFragment personalize = PersonalizeTest.personalize(first);
        final ListPreference interval = personalize.findPreference(personalize.getString(R.string.preference_key_sync_interval));
        // As the list's dialog does with the row tapped.
        if (interval.callChangeListener("3600")) {
            interval.setValue("3600");
        }
        SignedIn.settle();
        final CheckBoxPreference shortcuts = personalize.findPreference(personalize.getString(R.string.preference_key_app_shortcut_sync));
        shortcuts.performClick();
        SignedIn.settle();
        // Only checks for more than zero shortcuts, so any positive count passes.
        assertTrue(personalize.requireContext().getSystemService(ShortcutManager.class).getDynamicShortcuts().size() > 0);

        final PersonalizeFragment again = PersonalizeTest.personalize(SignedIn.restart(first.server));
        assertEquals("3600", ((ListPreference) again.findPreference(again.getString(R.string.preference_key_sync_interval))).getValue());
        assertTrue(((CheckBoxPreference) again.findPreference(again.getString(R.string.preference_key_app_shortcut_sync))).isChecked());
    }
}
