package nudge.push;

import android.content.Context;
import android.util.Log;

/**
 * Records nudge notification events (received, tapped) in the device log.
 */
public class EventLogger {

    public static final String TAG = "NudgeEvents";

    /** Makes the nudge services use the context. */
    public static void initialize(Context context) {
        if (NudgeContext.context == null && context != null) {
            NudgeContext.context = context.getApplicationContext();
        }
    }

    /** Records the event with the notification's details (title, name, description, body, id, ...). */
    public static void logEvent(Context context, String event, Object... details) {
        StringBuilder line = new StringBuilder(event).append(':');
        for (Object detail : details) {
            line.append(' ').append(detail);
        }
        Log.i(TAG, line.toString());
    }
}
