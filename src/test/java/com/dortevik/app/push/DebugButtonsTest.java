package com.dortevik.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.errortesting.CrashAppActivity;
import com.dortevik.app.login.splashscreen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;

/**
 * The testing buttons of the app's button handler (no menu of the data lists them): a local test
 * notification, the crash on purpose and the content address.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugButtonsTest {

    @Test
    public void theTestingButtonsNotifyCrashAndShowTheContentAddress() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final ButtonClickHandler buttons = new ButtonClickHandler((BaseActivity) dashboard);

        buttons.handleClick(R.id.btn_push_notification);
        final NotificationManager manager = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification test = shadowOf(manager).getAllNotifications().stream()
                .filter(shown -> "Test Title".equals(shown.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        final Intent opens = shadowOf(test.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("com.dortevik.intent.action.ACTION_LAUNCH_FROM_NOTIFICATION", opens.getAction());

        buttons.handleClick(R.id.btn_crash_app);
        final Intent crash = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CrashAppActivity.class.getName(), crash.getComponent().getClassName());
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(CrashAppActivity.class, crash).setup());

        buttons.handleClick(R.id.btn_sami_content_debug);
        SignedIn.settle();
        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().endsWith("/content/"));
    }
}
