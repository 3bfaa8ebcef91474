/*
 * Drives the app's location nudges under a simulated Android runtime. One test finds the already
 * started location service and runs it into the foreground, then feeds its receiver a location
 * update and waits for the resulting network calls. The other clears the notifications and the
 * static context, then replays a boot broadcast. Both tests check their results through the shadow
 * notification state, the preferences read by nudgePrefs and the token dealer's static token map.
 */
package com.dortevik.app.push;

import static com.dortevik.app.push.FirebasePushTest.nudgePrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.eltenix.nudge.BootCompletedIntentReceiver;
import com.eltenix.nudge.LocationReceiver;
import com.eltenix.nudge.LocationService;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nudge.push.NudgeContext;
import nudge.push.TokendealerClient;

/** Location nudges: the location service start-up starts, a location update, and a reboot. */
@RunWith(RobolectricTestRunner.class)
public class NudgeLocationTest extends AppInBackground {

    @Test
    public void theLocationServiceRunsInFrontWithItsNoticeAndAnUpdateAsksForTheActionsThere() throws Exception {
        Intent started;
        // Each call takes one entry from the queue of started services, so earlier services are
        // skipped in order until the location service's intent turns up; the loop needs that
        // service to have been started during setup.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LocationService.class.getName()));
        // Builds the service from the very intent the app sent, then runs onCreate and
        // onStartCommand with flags 0 and start id 1, which is where it goes into the foreground.
        final LocationService service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
        final Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals(3993, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Persistent notification", notice.extras.getString(Notification.EXTRA_TEXT));

        // The fused location provider hands the receiver an update near the main branch.
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7080);
        here.setLongitude(-74.0110);
        // The receiver is called directly with an intent shaped like the fused provider's: this
        // action plus the extra key that holds the LocationResult.
        final Intent update = new Intent(app.splash, LocationReceiver.class).setAction("processUpdate")
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(here)));
        new LocationReceiver().onReceive(app.splash, update);
        // Waits until the looper and the nudge request queue are idle, so the calls the update
        // triggers are answered before anything is checked.
        NudgeRulesTest.settleNudge();

        // The latitude 40.7080 set above is stored in its shortest decimal form, "40.708".
        assertEquals("40.708", nudgePrefs().getString("lastLatitude", null));
        // The core service was asked, with the token the token dealer issued for it.
        assertNotNull(TokendealerClient.accessTokens.get("NudgeCore"));
    }


    @Test
    public void aRebootBringsBackThePersistentNotification() throws Exception {
        final NotificationManager manager = (NotificationManager) app.splash.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notifications and no static context or icon left, the persistent notification
        // checked below can only come from the boot receiver's work.
        manager.cancelAll();
        NudgeContext.context = null;
        NudgeContext.icon = 0;

        // The system hands the boot broadcast to the receiver the manifest names for it.
        new BootCompletedIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        com.dortevik.SignedIn.settle();

        final Notification persistent = shadowOf(manager).getNotification(1);
        assertEquals("Persistent notification", persistent.extras.getString(Notification.EXTRA_TEXT));
        // The ongoing flag must be set on the persistent notice, not just its text.
        assertTrue((persistent.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
