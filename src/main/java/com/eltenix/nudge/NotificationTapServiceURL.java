/*
 * Handles taps on notifications that carry a link. It logs a "User Tapped Notification" event that
 * includes the url, then asks the system to open that url with ACTION_VIEW.
 */
package com.eltenix.nudge;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import nudge.push.EventLogger;
import nudge.push.NudgeContext;

public class NotificationTapServiceURL extends IntentService {
  public NotificationTapServiceURL() {
    super("NotificationTapService");
  }

  @Override public void onHandleIntent(Intent intent) {
    if (intent != null && intent.hasExtra("message_id")) {
      EventLogger.logEvent(NudgeContext.context,
          "User Tapped Notification",
          intent.getExtras().getString("message_title"),
          intent.getExtras().getString("message_name"),
          intent.getExtras().getString("message_description"),
          intent.getExtras().getString("message_body"),
          intent.getExtras().getString("message_id"),
          intent.getExtras().getString("message_url"));
      Intent browserIntent = new Intent(Intent.ACTION_VIEW);
      // NEW_TASK is required because the activity is started from a service, not from an activity.
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      browserIntent.setData(Uri.parse(intent.getExtras().getString("message_url")));
      startActivity(browserIntent);
    }
  }
}
