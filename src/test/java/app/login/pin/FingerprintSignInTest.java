/*
 * Tests sign-in with a fingerprint across two launches against one bank server. The first launch
 * signs in with a password while the fingerprint toggle is on. The second launch starts the
 * fingerprint screen for a result; the test builds that screen from the same intent and makes the
 * shadowed sensor report success. It then hands the screen's result back to the splash screen,
 * which should open the dashboard.
 */
package app.login.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.dortevik.SignedIn;
import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.login.fingerprint.FingerprintAuthenticatedLoginActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.login.FingerprintChecker;
import app.login.dialog.LoginDialogFragment;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSignInTest {

    @After
    public void forgetTheFingerprintSetting() {
        // The fingerprint setting sits on a config object reached through FingerprintChecker.
        // Turning it off after each test keeps a later test from starting with fingerprint sign-in
        // enabled.
        new FingerprintChecker(RuntimeEnvironment.getApplication()).getConfig().settings.enabled = false;
    }


    @Test
    public void aFingerprintEnrolledAtSignInSignsInToTheDashboard() throws Exception {
        // The device has a sensor with an enrolled finger.
        final ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // A detected sensor with one enrolled fingerprint is set up first, so the app treats
        // fingerprint sign-in as available.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        final BankServer server = new BankServer(BankServer.load());
        final SignedIn first = SignedIn.start(server);
        ((LoginDialogFragment) first.loginDialog()).fingerprintToggle.setChecked(true);
        first.logIn("jordan", "Harbor-2718");
        assertTrue(SignedIn.launchStarted(first.splash) instanceof DashboardActivity);

        // The restart reuses the same server object, so whatever the first sign-in stored there is
        // still present.
        final SignedIn app = SignedIn.restart(server);
        // The intent the splash screen started for a result is kept, because the same intent has
        // to go back to receiveResult.
        Intent read = shadowOf(app.splash).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintAuthenticatedLoginActivity.class.getName(), read.getComponent().getClassName());
        final ActivityController<FingerprintAuthenticatedLoginActivity> reader =
                Robolectric.buildActivity(FingerprintAuthenticatedLoginActivity.class, read).setup();
        // The shadow reports a successful read to the screen's callback; settling lets the screen
        // finish with its result.
        sensor.authenticationSucceeds();
        SignedIn.settle();
        final Activity finished = reader.get();
        assertTrue(finished.isFinishing());
        // The finished reader's result code and intent are given back to the splash screen by
        // hand, since Robolectric does not return results on its own.
        shadowOf(app.splash).receiveResult(read, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        SignedIn.settle();

        assertTrue(SignedIn.launchStarted(app.splash) instanceof DashboardActivity);
    }
}
