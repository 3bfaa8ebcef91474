/*
 * Keeps a started service in the foreground behind an ongoing notification. Each start command
 * first fills NudgeContext.context from the application context if it is unset. On Android O and
 * later it then creates the minimum-importance location channel. It builds a notification that
 * opens the app's launch activity when tapped and passes it to startForeground. The notification
 * text comes from the "persistent-noti-text" extra of the starting intent. Binding is not offered,
 * because onBind returns null.
 */
package com.eltenix.nudge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import nudge.push.NudgeContext;
import nudge.push.NudgeResourceIds;

public class LocationService extends Service {
  @Override public IBinder onBind(Intent intent) { return null; }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // Sets the shared static context that LocationReceiver and the messaging service read, but
    // only if nothing has set it yet.
    if (NudgeContext.context == null) {
      NudgeContext.context = getApplicationContext();
    }

    if (NudgeContext.context != null) {
      if (NudgeContext.context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        CharSequence name = NudgeContext.context.getString(NudgeResourceIds.loc_channel_name);
        String description = NudgeContext.context.getString(NudgeResourceIds.loc_channel_description);
        String id = NudgeContext.context.getString(NudgeResourceIds.loc_channel_id);
        // IMPORTANCE_MIN keeps the ongoing notification silent and low in the shade. Creating the
        // channel again with the same id on later starts does not add a second channel.
        int importance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) NudgeContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
      }
      String packageName = NudgeContext.context.getPackageName();
      Intent launchIntent = NudgeContext.context.getPackageManager().getLaunchIntentForPackage(packageName);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // FLAG_ONE_SHOT lets this pending intent fire once. After one tap it is cancelled, and
      // further taps on the same notification cannot fire it again.
      PendingIntent pending = PendingIntent.getActivity(
          NudgeContext.context,
          0,
          launchIntent,
          PendingIntent.FLAG_ONE_SHOT
      );

      Notification.Builder builder;
      // On O and later the builder must name a channel; the id is the one created above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder = new Notification.Builder(NudgeContext.context, NudgeContext.context.getString(NudgeResourceIds.loc_channel_id));
      } else {
        builder = new Notification.Builder(NudgeContext.context);
      }
      // A null intent or a missing extra leaves the text null, so the notification shows only its
      // title.
      String text = intent != null ? intent.getStringExtra("persistent-noti-text") : null;
      // An unset icon (0) is replaced with a platform resource id so setSmallIcon gets a non-zero
      // value. The replacement is stored back, so the messaging service also uses it.
      if (NudgeContext.icon == 0) {
        NudgeContext.icon = android.R.color.background_dark;
      }
      // Reusing the same notification id on every start replaces the earlier foreground
      // notification instead of adding another.
      startForeground(3993, builder
        .setContentTitle("App is running")
        .setContentText(text)
        .setCategory(Notification.CATEGORY_SERVICE)
        .setSmallIcon(NudgeContext.icon)
        .setContentIntent(pending)
        .setStyle(
          new Notification.BigTextStyle().bigText(text)
        ).build());
    }

    // The base Service result lets the system restart the service after killing it; such a restart
    // can pass the null intent handled above.
    return super.onStartCommand(intent, flags, startId);
  }
}
