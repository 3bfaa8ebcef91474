/*
 * Handles taps on notifications without a link. It logs a "User Tapped Notification" event with
 * the message fields carried as extras, then starts, in a new task, the launcher activity named by
 * the "className" extra.
 */
package com.eltenix.nudge;

import android.app.IntentService;
import android.content.Intent;

import nudge.push.EventLogger;
import nudge.push.NudgeContext;

public class NotificationTapService extends IntentService {
  public NotificationTapService() {
    super("NotificationTapService");
  }

  @Override public void onHandleIntent(Intent intent) {
    // Intents without message_id are ignored, so nothing is logged or launched.
    if (intent != null && intent.hasExtra("message_id")) {
      EventLogger.logEvent(NudgeContext.context,
          "User Tapped Notification",
          intent.getExtras().getString("message_title"),
          intent.getExtras().getString("message_name"),
          intent.getExtras().getString("message_description"),
          intent.getExtras().getString("message_body"),
          intent.getExtras().getString("message_id"));
      String cn = intent.getExtras().getString("className");
      try {
        // If the class name cannot be resolved, the tap is still logged but no activity starts.
        Intent launchIntent = new Intent(NudgeContext.context, Class.forName(intent.getExtras().getString("className"))).setPackage(null);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
      } catch (ClassNotFoundException e) {
        String message = "Class " + cn + " not found!";
      }
    }
  }
}
