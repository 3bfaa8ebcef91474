package core.nudge.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import nudge.push.NudgeContext;
import nudge.push.NudgeResourceIds;

/**
 * Prepares nudge push before it connects: publishes the app context to the nudge services and
 * creates the nudge notification channel. Does nothing without a context.
 */
public class NudgeSetup {

    public static void validate(Context context) {
        if (context == null) {
            return;
        }
        if (NudgeContext.context == null) {
            NudgeContext.context = context.getApplicationContext();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    context.getString(NudgeResourceIds.channel_id),
                    context.getString(NudgeResourceIds.channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(NudgeResourceIds.channel_description));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
