/*
 * Posts one notification per show call. The same int, taken from the clock, serves as both the
 * pending intent's request code and the notification id.
 */
package core.app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dortevik.DH21377.R;

/**
 * Shows push messages as notifications that open an intent when tapped.
 */
public class NotificationHelper {

    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void show(String title, String message, Intent intent) {
        // The cast keeps only the low 32 bits of the millisecond clock. Two calls in the same
        // millisecond get the same id, so the second notification replaces the first.
        int id = (int) System.currentTimeMillis();
        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE stops whoever
        // receives it from changing its intent.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.app_alert)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
