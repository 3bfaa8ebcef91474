package d.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

/**
 * androidx.core.app.NotificationCompat.Builder under its shrunk name. The callers set some fields directly:
 * O holds the notification's icon and vibration pattern, f the content intent and l the priority; a() builds
 * with them.
 */
public class h_2 extends NotificationCompat.Builder {

    public final Notification O = new Notification();
    public PendingIntent f;
    public int l = NotificationCompat.PRIORITY_DEFAULT;

    public h_2(Context context, String channelId) {
        super(context, channelId);
    }

    /** setContentTitle. */
    public h_2 b(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** setContentText. */
    public h_2 a(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** setStyle. */
    public h_2 a(NotificationCompat.Style style) {
        setStyle(style);
        return this;
    }

    /** setSound. */
    public h_2 a(Uri sound) {
        setSound(sound);
        return this;
    }

    /** setLights. */
    public h_2 a(int argb, int onMs, int offMs) {
        setLights(argb, onMs, offMs);
        return this;
    }

    /** setAutoCancel. */
    public h_2 a(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    /** build, taking the directly set icon, vibration, content intent and priority. */
    public Notification a() {
        if (O.icon != 0) {
            setSmallIcon(O.icon);
        }
        if (O.vibrate != null) {
            setVibrate(O.vibrate);
        }
        setContentIntent(f);
        setPriority(l);
        return build();
    }
}
