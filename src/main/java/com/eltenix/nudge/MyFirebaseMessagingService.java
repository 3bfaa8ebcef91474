/*
 * Receives Firebase Cloud Messaging events. New registration tokens are handed to
 * PushTokenManager. Data messages flagged "isNudge" are logged and, unless suppressed, shown as
 * notifications, but only while the app is not in the foreground. Each shown notification carries
 * its message fields as extras in a PendingIntent for NotificationTapService, or for
 * NotificationTapServiceURL when a link is given. A tap is therefore logged there before the app
 * or the link opens. All work goes through the static NudgeContext.context and NudgeContext.icon.
 */
package com.eltenix.nudge;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.i.e.g_2;
import d.i.e.h_2;

import com.google.firebase.messaging.RemoteMessage;
import nudge.push.EventLogger;
import nudge.push.NudgeContext;
import nudge.push.NudgeResourceIds;
import nudge.push.PushTokenManager;

import java.util.List;
import java.util.Map;

/**
 * Firebase Messaging Push Notification Service
 *
 * Handles push notifications coming from Firebase Cloud Messaging
 * service and creates the appropriate notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
  public PushTokenManager tokenStore = null;

  /**
   * Returns without registering when NudgeContext.context is unset. The token store is created
   * once and then reused.
   */
  @Override
  public void onNewToken(String s) {
    if (this.tokenStore == null) {
      if (NudgeContext.context == null) {
        return;
      }
      this.tokenStore = new PushTokenManager(NudgeContext.context);
    }

    // The token Firebase hands over
    String token = s;
    String refreshedMessage = "Refreshed token: " + token;

    // Every refreshed token is passed on. A token that arrives while the static context is unset
    // is dropped and not retried here.
    this.tokenStore.registerToken(token);
  };

  @Override public void onMessageReceived(RemoteMessage message) {
    String fromMessage = "From: " + message.getFrom();
    // Check if message contains a data payload.
    if (message.getData() != null) {
      Map<String, String> messageMap = message.getData();
      // Nothing is logged or shown while any process named like this package is in the foreground.
      boolean appIsRunning = this.isForegrounded();
      // parseBoolean gives false for a missing value or anything other than "true" (case ignored),
      // so messages without the flag are skipped.
      Boolean isNudge = Boolean.parseBoolean(messageMap.get("isNudge"));
      if (!appIsRunning && isNudge) {
        String id = messageMap.get("id");
        String title = messageMap.get("title");
        String body = messageMap.get("body");
        String name = messageMap.get("name");
        String description = messageMap.get("description");
        String url = messageMap.get("url");
        // Parsed the same way: only "true" suppresses the system notification, and the receipt is
        // logged either way.
        Boolean suppressNotification = Boolean.parseBoolean(messageMap.get("suppress_notification"));

        // The receipt is logged before any notification is built, so suppressed messages are
        // counted too.
        EventLogger.logEvent(
            NudgeContext.context,
            "User Received Notification",
            title,
            name,
            description,
            body,
            id,
            url,
            suppressNotification
        );

        if (!suppressNotification) {
          Context context = NudgeContext.context;
          if (context != null) {
            String appName = context.getPackageName();
            if (NudgeContext.context != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
              CharSequence name2 = NudgeContext.context.getString(NudgeResourceIds.channel_name);
              String description2 = NudgeContext.context.getString(NudgeResourceIds.channel_description);
              String id2 = NudgeContext.context.getString(NudgeResourceIds.channel_id);
              // HIGH importance allows a heads-up notification with sound; the builder below uses
              // this same channel id.
              int importance = NotificationManager.IMPORTANCE_HIGH;
              NotificationChannel channel = new NotificationChannel(id2, name2, importance);
              channel.setDescription(description2);
              channel.setShowBadge(true);
              channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
              channel.enableVibration(true);
              channel.enableLights(true);
              NotificationManager notificationManager = (NotificationManager) NudgeContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PackageManager pm = NudgeContext.context.getPackageManager();
            Intent appLaunchIntent = pm.getLaunchIntentForPackage(appName);
            ComponentName cn = appLaunchIntent.getComponent();
            // The launcher activity's class name is handed to NotificationTapService, which starts
            // it by name with Class.forName.
            String className = cn.getClassName();

            Intent contentIntent;

            // The payload uses the text "null" to mean no link; that value sends taps to
            // NotificationTapService, and any other value sends them to NotificationTapServiceURL
            // with the link attached.
            if (url.equals("null")) {
              contentIntent = new Intent(NudgeContext.context, NotificationTapService.class);
            } else {
              contentIntent = new Intent(NudgeContext.context, NotificationTapServiceURL.class);

              contentIntent.putExtra("message_url", url);
            }

            // The tap services read these extras back under the same keys.
            contentIntent.putExtra("message_id", id);
            contentIntent.putExtra("message_body", body);
            contentIntent.putExtra("message_title", title);
            contentIntent.putExtra("message_name", name);
            contentIntent.putExtra("message_description", description);
            contentIntent.putExtra("className", className);

            // The numeric message id becomes the request code, so each id gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when the same id arrives
            // again; for example, id "42" gives request code 42.
            PendingIntent pIntent = PendingIntent.getService(
                NudgeContext.context,
                Integer.parseInt(id),
                contentIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
            );

            // The builder takes the same channel id as the channel created above.
            h_2 builder = new h_2(NudgeContext.context, NudgeContext.context.getString(NudgeResourceIds.channel_id));
            builder.O.icon = NudgeContext.icon;
            builder.b(title);
            builder.a(body);
            g_2 bigTextStyle = new g_2();
            bigTextStyle.a(body);
            builder.a(bigTextStyle);
            builder.a(defaultSoundUri);
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            builder.O.vibrate = pattern;
            builder.a(Color.BLUE, 3000, 3000);
            builder.f = pIntent;
            builder.a(true);
            builder.l = Notification.PRIORITY_MAX;
            NotificationManager notificationManager = (NotificationManager) NudgeContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Using the message id as the notification id means a later message with the same id
            // replaces the earlier one on screen.
            notificationManager.notify(Integer.parseInt(id), builder.a());
          }
        }
      }
    }

    // Check if message contains a notification payload.
    if (message.getNotification() != null) {
      String notificationBody = "Message Notification Body: " + message.getNotification().getBody();
    }
  }

  /**
   * Returns true only for a process whose name equals the package name exactly and whose
   * importance is IMPORTANCE_FOREGROUND. A process such as "pkg:remote" does not match, and a null
   * list counts as background.
   */
  private boolean isForegrounded() {
    Context context = NudgeContext.context;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
    if (runningTasks != null) {
      String packageName = context.getPackageName();
      for (ActivityManager.RunningAppProcessInfo appProcess : runningTasks) {
        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
            appProcess.processName.equals(packageName)) {
          return true;
        }
      }
    }
    return false;
  }

}
