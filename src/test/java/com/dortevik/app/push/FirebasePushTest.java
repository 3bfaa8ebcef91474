package com.dortevik.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.dortevik.SignedIn;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.model.notifications.FirebaseMessageHandler;
import com.eltenix.nudge.NotificationTapService;
import com.eltenix.nudge.NotificationTapServiceURL;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nudge.push.TokendealerClient;

/**
 * Firebase messages delivered to the app's messaging service as Firebase delivers them: a nudge
 * shows its notification and its tap opens the app or the address; a new token is kept and
 * registered with the nudge push service.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebasePushTest extends AppInBackground {

    @Test
    public void aNudgeShowsItsNotificationAndItsTapOpensTheApp() throws Exception {
        deliver(message("41", "Harbor Main Branch is near", "null"));

        final Notification shown = notification(41);
        assertEquals("Harbor Main Branch is near", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop by today.", shown.extras.getString(Notification.EXTRA_TEXT));

        final Intent opened = tap(shown, NotificationTapService.class);
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
    }


    @Test
    public void aNudgeWithAnAddressOpensItsAddress() throws Exception {
        deliver(message("42", "New rates", "https://www.dortevik.example/rates"));

        final Intent opened = tap(notification(42), NotificationTapServiceURL.class);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.dortevik.example/rates", opened.getDataString());
    }


    @Test
    public void aNewTokenIsKeptAndRegisteredWithTheNudgePushService() throws Exception {
        final Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1");
        deliver(newToken);
        await(() -> nudgePrefs().getString("nudgePushTokenId", null));

        assertEquals("fcm-token-1", PreferenceManager.getDefaultSharedPreferences(app.splash).getString("FCMRegistrationToken", null));
        assertEquals("pt-1", nudgePrefs().getString("nudgePushTokenId", null));
        assertEquals("fcm-token-1", nudgePrefs().getString("nudgePushToken", null));
        // The token dealer's access token for the push service is kept and was sent.
        assertNotNull(TokendealerClient.accessTokens.get("NudgePush"));
    }


    /** A data message from the nudge service. */
    static Intent message(String id, String title, String url) {
        final Bundle data = new Bundle();
        data.putString("google.message_id", "m" + id);
        data.putString("from", "21377");
        data.putString("isNudge", "true");
        data.putString("id", id);
        data.putString("title", title);
        data.putString("body", "Stop by today.");
        data.putString("url", url);
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data);
    }


    /** Hands the intent to the app's messaging service as Firebase does: the service is created and handles it. */
    static void deliver(Intent intent) throws Exception {
        final FirebaseMessageHandler service = Robolectric.buildService(FirebaseMessageHandler.class, intent).create().get();
        service.handleIntent(intent);
        SignedIn.settle();
    }


    static Notification notification(int id) {
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification shown = shadowOf(manager).getNotification(id);
        assertNotNull("notification " + id, shown);
        return shown;
    }


    /** Taps the notification: its service is started as Android starts it; returns the activity it starts. */
    static Intent tap(Notification notification, Class<? extends Service> expected) throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        while (shadowOf(application).getNextStartedService() != null) {
            // the services start-up started
        }
        notification.contentIntent.send();
        final Intent started = shadowOf(application).getNextStartedService();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Robolectric.buildService(expected, started).create().startCommand(0, 1);
        return await(() -> shadowOf(application).getNextStartedActivity());
    }


    static android.content.SharedPreferences nudgePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("nudgeSharedPreferences", Context.MODE_PRIVATE);
    }


    /** Runs the main looper until the value is there (the nudge services answer on other threads). */
    static <T> T await(java.util.concurrent.Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            SignedIn.settle();
            final T found = value.call();
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }
}
