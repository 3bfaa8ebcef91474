/*
 * Checks start-up. Robolectric must create App from the manifest, and App.getInstance must return
 * it. Setting up the splash screen and idling the main looper must show console_view. A release
 * build whose signing certificate differs must make onCreate throw a SecurityException.
 */
package com.dortevik;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appIsCreatedFromTheManifestAndTheSplashScreenComesUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idling runs the work that setup posted to the main looper before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(splash.findViewById(R.id.console_view));
    }


    @Test
    public void aReleaseAppSignedWithAnotherCertificateDoesNotStart() {
        final App app = (App) RuntimeEnvironment.getApplication();
        // A release build, repackaged and signed with another certificate than the one the app expects.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // The package info is changed in place, so the app's own signature lookup now sees only
        // this single signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x05})};

        // onCreate is called again by hand on the app Robolectric already created, now with the
        // release flag cleared and the other signature.
        assertThrows(SecurityException.class, app::onCreate);
    }
}
