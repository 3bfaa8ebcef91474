package d.i.e;

import androidx.core.app.NotificationCompat;

/**
 * androidx.core.app.NotificationCompat.BigTextStyle under its shrunk name.
 */
public class g_2 extends NotificationCompat.BigTextStyle {

    /** bigText. */
    public g_2 a(CharSequence text) {
        bigText(text);
        return this;
    }
}
